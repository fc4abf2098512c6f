/*
 * Carries a message with no declared fields: parsing keeps every field it reads as an unknown
 * field, and writeTo emits those fields again, so the bytes pass through unchanged. dynamicMethod
 * answers the base class's requests by ordinal, handing out the shared default instance, new
 * instances and builders, or the parser, and running the parse loop on a CodedInputStream; the
 * static block builds and freezes the default instance they all start from.
 */
package proto.extras;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * Extra settings of a mediation configuration. It declares no fields of its own: every field it
 * reads is kept as an unknown field and written back unchanged.
 */
public final class Extras extends GeneratedMessageLite<Extras, Extras.Builder> implements MessageLiteOrBuilder {
    public static final Extras DEFAULT_INSTANCE;
    public static volatile Parser<Extras> PARSER;

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int memoized = this.memoizedSerializedSize;
        // -1 means not yet computed; a first call that finds, say, 12 bytes of unknown fields
        // stores 12, and later calls return it at once.
        if (memoized != -1) {
            return memoized;
        }
        int total = this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                return this;
            case 2:
                boolean done = false;
                // Stops at tag 0, the end of input, or when parseUnknownField returns false; every
                // other field is kept as unknown.
                while (!done) {
                    try {
                        int tag = ((h.h.c.CodedInputStream) arg1).readTag();
                        if (tag == 0 || !parseUnknownField(tag, (h.h.c.CodedInputStream) arg1)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException exception) {
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        // An I/O failure becomes a parse error with the same message, and both
                        // kinds leave the method wrapped in RuntimeException.
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new Extras();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked: the lock is taken only while PARSER is null, and the second
                // check keeps two racing threads from each building a parser.
                if (PARSER == null) {
                    synchronized (Extras.class) {
                        if (PARSER == null) {
                            PARSER = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends GeneratedMessageLite.Builder<Extras, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Extras.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new Extras();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
