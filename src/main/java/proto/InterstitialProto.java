/*
 * Holds the Params message, a GeneratedMessageLite subclass with two optional fields whose
 * presence is tracked in bitField0_. Serialization writes and sizes only the present fields, plus
 * any unknown fields kept from parsing. dynamicMethod answers the base class's requests by
 * ordinal: the default instance, merging, parsing from a stream, new instances and builders, and
 * the shared parser. The default instance is built once and frozen in the static block, and
 * newBuilder derives builders from it.
 */
package proto;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * Messages of the interstitial ads.
 */
public final class InterstitialProto {
    private InterstitialProto() {
    }

    /**
     * How an interstitial is shown: field 1 delayMillis (bit 1), field 2 sampleRate (bit 2).
     */
    public static final class Params extends GeneratedMessageLite<Params, Params.Builder> implements MessageLiteOrBuilder {
        public static final Params DEFAULT_INSTANCE;
        public static volatile Parser<Params> PARSER;
        /**
         * Bit 1 marks delayMillis as present and bit 2 marks sampleRate; a field whose bit is
         * clear is neither written nor counted, even if its value is nonzero.
         */
        public int bitField0_;
        public long delayMillis;
        public double sampleRate;

        public static Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        @Override
        public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
            if ((this.bitField0_ & 1) == 1) {
                codedOutputStream.writeInt64(1, this.delayMillis);
            }
            if ((this.bitField0_ & 2) == 2) {
                codedOutputStream.writeDouble(2, this.sampleRate);
            }
            // Unknown fields kept during parsing are written back after the known ones.
            this.unknownFields.writeTo(codedOutputStream);
        }

        @Override
        public int getSerializedSize() {
            int size = 0;
            // -1 means not yet computed; later calls return the stored total without recomputing
            // it.
            int memoized = this.memoizedSerializedSize;
            if (memoized != -1) {
                return memoized;
            }
            if ((this.bitField0_ & 1) == 1) {
                // delayMillis is written as a varint, so its size depends on the value; the double
                // field always takes a one-byte tag plus eight bytes.
                size += h.h.c.CodedOutputStream.computeInt64Size(1, this.delayMillis);
            }
            if ((this.bitField0_ & 2) == 2) {
                size += h.h.c.CodedOutputStream.computeDoubleSize(2, this.sampleRate);
            }
            int total = size + this.unknownFields.getSerializedSize();
            this.memoizedSerializedSize = total;
            return total;
        }

        @Override
        public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
            switch (methodToInvoke.ordinal()) {
                case 0:
                    return DEFAULT_INSTANCE;
                case 1:
                    GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                    Params other = (Params) arg2;
                    delayMillis = visitor.visitLong((this.bitField0_ & 1) == 1, this.delayMillis, (other.bitField0_ & 1) == 1, other.delayMillis);
                    sampleRate = visitor.visitDouble((this.bitField0_ & 2) == 2, this.sampleRate, (other.bitField0_ & 2) == 2, other.sampleRate);
                    if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                        // When merging, the fields present in other become present here too.
                        this.bitField0_ |= other.bitField0_;
                    }
                    return this;
                case 2:
                    boolean done = false;
                    while (!done) {
                        try {
                            // 8 = field 1 varint, 17 = field 2 64-bit.
                            int tag = ((h.h.c.CodedInputStream) arg1).readTag();
                            if (tag == 8) {
                                this.bitField0_ |= 1;
                                this.delayMillis = ((h.h.c.CodedInputStream) arg1).readInt64();
                            } else if (tag == 17) {
                                this.bitField0_ |= 2;
                                this.sampleRate = ((h.h.c.CodedInputStream) arg1).readDouble();
                            } else if (tag == 0 || !parseUnknownField(tag, (h.h.c.CodedInputStream) arg1)) {
                                done = true;
                            }
                        } catch (InvalidProtocolBufferException exception) {
                            // Parse failures are rethrown unchecked; an IOException is first
                            // wrapped in InvalidProtocolBufferException carrying its message.
                            throw new RuntimeException(exception);
                        } catch (IOException ioException) {
                            throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                        }
                    }
                    break;
                case 3:
                    return null;
                case 4:
                    return new Params();
                case 5:
                    return new Builder();
                case 6:
                    break;
                case 7:
                    // Double-checked locking on the class with a volatile field creates the parser
                    // once, even under concurrent calls.
                    if (PARSER == null) {
                        synchronized (Params.class) {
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

        public static final class Builder extends GeneratedMessageLite.Builder<Params, Builder> implements MessageLiteOrBuilder {
            public Builder() {
                super(Params.DEFAULT_INSTANCE);
            }
        }

        static {
            DEFAULT_INSTANCE = new Params();
            // The static block runs when Params is first used, so DEFAULT_INSTANCE is built and
            // frozen before newBuilder or dynamicMethod can return it.
            DEFAULT_INSTANCE.makeImmutable();
        }
    }
}
