package app.editor.data;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * One shadow of a text layer: field 1 color (bit 1); fields 2-4 radius, dx, dy (bits 2, 4, 8) as
 * fractions of the text size.
 */
public final class TextShadow extends GeneratedMessageLite<TextShadow, TextShadow.Builder> implements MessageLiteOrBuilder {
    public static final TextShadow DEFAULT_INSTANCE;
    public static volatile Parser<TextShadow> PARSER;
    public int bitField0_;
    public int color;
    public float radius;
    public float dx;
    public float dy;

    @Override
    public void d(h.h.c.CodedOutputStream codedOutputStream) {
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.U(1, this.color);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.S(2, this.radius);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.S(3, this.dx);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.S(4, this.dy);
        }
        this.e.d(codedOutputStream);
    }

    @Override
    public int a() {
        int size = 0;
        int memoized = this.f;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 1) == 1) {
            size += h.h.c.CodedOutputStream.p(1, this.color);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += h.h.c.CodedOutputStream.m(2, this.radius);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += h.h.c.CodedOutputStream.m(3, this.dx);
        }
        if ((this.bitField0_ & 8) == 8) {
            size += h.h.c.CodedOutputStream.m(4, this.dy);
        }
        int total = size + this.e.a();
        this.f = total;
        return total;
    }

    @Override
    public final Object k(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                TextShadow other = (TextShadow) arg2;
                color = visitor.p((this.bitField0_ & 1) == 1, this.color, (other.bitField0_ & 1) == 1, other.color);
                radius = visitor.n((this.bitField0_ & 2) == 2, this.radius, (other.bitField0_ & 2) == 2, other.radius);
                dx = visitor.n((this.bitField0_ & 4) == 4, this.dx, (other.bitField0_ & 4) == 4, other.dx);
                dy = visitor.n((this.bitField0_ & 8) == 8, this.dy, (other.bitField0_ & 8) == 8, other.dy);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        // 8 = field 1 varint; 21, 29, 37 = fields 2-4 32-bit.
                        int tag = ((h.h.c.CodedInputStream) arg1).x();
                        if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.color = ((h.h.c.CodedInputStream) arg1).t();
                        } else if (tag == 21) {
                            this.bitField0_ |= 2;
                            this.radius = ((h.h.c.CodedInputStream) arg1).n();
                        } else if (tag == 29) {
                            this.bitField0_ |= 4;
                            this.dx = ((h.h.c.CodedInputStream) arg1).n();
                        } else if (tag == 37) {
                            this.bitField0_ |= 8;
                            this.dy = ((h.h.c.CodedInputStream) arg1).n();
                        } else if (tag == 0 || !z(tag, (h.h.c.CodedInputStream) arg1)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException exception) {
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new TextShadow();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (TextShadow.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<TextShadow, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TextShadow.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new TextShadow();
        DEFAULT_INSTANCE.q();
    }
}
