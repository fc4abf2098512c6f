/*
 * Stores one shadow's colour, radius and x and y offsets and moves them to and from a tagged byte
 * stream. Presence bits in bitField0_ decide which of the four fields writeTo and
 * getSerializedSize emit; the parse branch of dynamicMethod sets them as it reads, and only a
 * merge visit unions them with another shadow's. DEFAULT_INSTANCE, marked immutable in the static
 * block, is the template that Builder and the parser start from.
 */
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
    /**
     * Bits 1, 2, 4 and 8 mark color, radius, dx and dy present.
     */
    public int bitField0_;
    /**
     * Written as a signed varint: a negative value takes ten bytes on the wire, a small positive
     * one as few as one.
     */
    public int color;
    public float radius;
    public float dx;
    public float dy;

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        if ((this.bitField0_ & 1) == 1) {
            // Only set fields are written, so a shadow with just color set writes nothing for the
            // offsets and a reader keeps them at 0.
            codedOutputStream.writeInt32(1, this.color);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeFloat(2, this.radius);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeFloat(3, this.dx);
        }
        if ((this.bitField0_ & 8) == 8) {
            codedOutputStream.writeFloat(4, this.dy);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        int memoized = this.memoizedSerializedSize;
        // -1 means not yet computed; the first call caches the total.
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 1) == 1) {
            size += h.h.c.CodedOutputStream.computeInt32Size(1, this.color);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += h.h.c.CodedOutputStream.computeFloatSize(2, this.radius);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += h.h.c.CodedOutputStream.computeFloatSize(3, this.dx);
        }
        if ((this.bitField0_ & 8) == 8) {
            // e.g. color 255 costs 3 bytes (tag plus a two-byte varint) and each float 5, so all
            // four set give 18 bytes plus unknown fields.
            size += h.h.c.CodedOutputStream.computeFloatSize(4, this.dy);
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
                TextShadow other = (TextShadow) arg2;
                // Each visit gets both presence flags and both values, and the visitor picks the
                // result.
                color = visitor.visitInt((this.bitField0_ & 1) == 1, this.color, (other.bitField0_ & 1) == 1, other.color);
                radius = visitor.visitFloat((this.bitField0_ & 2) == 2, this.radius, (other.bitField0_ & 2) == 2, other.radius);
                dx = visitor.visitFloat((this.bitField0_ & 4) == 4, this.dx, (other.bitField0_ & 4) == 4, other.dx);
                dy = visitor.visitFloat((this.bitField0_ & 8) == 8, this.dy, (other.bitField0_ & 8) == 8, other.dy);
                // e.g. color only (1) merged with dx and dy (4|8) gives 13; other visitors leave
                // the bits as they are.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        // 8 = field 1 varint; 21, 29, 37 = fields 2-4 32-bit.
                        int tag = ((h.h.c.CodedInputStream) arg1).readTag();
                        if (tag == 8) {
                            this.bitField0_ |= 1;
                            this.color = ((h.h.c.CodedInputStream) arg1).readInt32();
                        } else if (tag == 21) {
                            this.bitField0_ |= 2;
                            this.radius = ((h.h.c.CodedInputStream) arg1).readFloat();
                        } else if (tag == 29) {
                            this.bitField0_ |= 4;
                            this.dx = ((h.h.c.CodedInputStream) arg1).readFloat();
                        } else if (tag == 37) {
                            this.bitField0_ |= 8;
                            this.dy = ((h.h.c.CodedInputStream) arg1).readFloat();
                        } else if (tag == 0 || !parseUnknownField(tag, (h.h.c.CodedInputStream) arg1)) {
                            done = true;
                        }
                    } catch (InvalidProtocolBufferException exception) {
                        // Parse errors leave as unchecked exceptions; an I/O error is first
                        // rewrapped, message kept, as an InvalidProtocolBufferException.
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            // No list fields, so the freeze step has nothing to do.
            case 3:
                return null;
            case 4:
                return new TextShadow();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // volatile and the second check under the class lock make racing threads share one
                // parser.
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
        // The template is marked immutable before any Builder starts from it.
        DEFAULT_INSTANCE = new TextShadow();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
