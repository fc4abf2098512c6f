/*
 * Holds a font's name, file url and family number and moves them to and from a tagged byte stream.
 * Each field owns a presence bit in bitField0_: the static setters and the parse branch of
 * dynamicMethod set it, and writeTo and getSerializedSize emit only fields whose bit is set.
 * DEFAULT_INSTANCE, built and marked immutable in the static block, is the template that
 * newBuilder, Builder and the parser start from.
 */
package app.editor.data;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * A font: field 1 name (bit 1), field 2 url of its file (bit 2, unset for built-in fonts), field 3
 * category, a FontFamily number (bit 4).
 */
public final class Font extends GeneratedMessageLite<Font, Font.Builder> implements MessageLiteOrBuilder {
    public static final Font DEFAULT_INSTANCE;
    public static volatile Parser<Font> PARSER;
    /**
     * A field whose bit is clear is left out of the output even when its value is not the default.
     */
    public int bitField0_;
    public String name = "";
    public String url = "";
    /**
     * Holds a FontFamily number; 0, its value before any set, is SANS_SERIF's number.
     */
    public int category;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public boolean hasUrl() {
        return (this.bitField0_ & 2) == 2;
    }

    public static void setName(Font font, String value) {
        if (value == null) {
            // throw null raises a NullPointerException before the bit is touched, so a null leaves
            // the font unchanged.
            throw null;
        }
        font.bitField0_ |= 1;
        font.name = value;
    }

    public static void setFamily(Font font, FontFamily family) {
        if (family == null) {
            throw null;
        }
        font.bitField0_ |= 4;
        font.category = family.number;
    }

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.writeString(1, this.name);
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeString(2, this.url);
        }
        if ((this.bitField0_ & 4) == 4) {
            codedOutputStream.writeInt32(3, this.category);
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // -1 means not yet computed; the first call stores the total and later calls return it
        // without recounting.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 1) == 1) {
            size += h.h.c.CodedOutputStream.computeStringSize(1, this.name);
        }
        if ((this.bitField0_ & 2) == 2) {
            size += h.h.c.CodedOutputStream.computeStringSize(2, this.url);
        }
        if ((this.bitField0_ & 4) == 4) {
            size += h.h.c.CodedOutputStream.computeEnumSize(3, this.category);
        }
        int total = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        // The ordinal picks the operation: 0 the default instance, 1 a field-by-field visit, 2
        // parsing, 4 a new font, 5 a new builder, 7 the shared parser; 3 and 6 do nothing, and
        // cases that break end by returning DEFAULT_INSTANCE.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                Font other = (Font) arg2;
                name = visitor.visitString((this.bitField0_ & 1) == 1, this.name, (other.bitField0_ & 1) == 1, other.name);
                url = visitor.visitString(hasUrl(), this.url, other.hasUrl(), other.url);
                category = visitor.visitInt((this.bitField0_ & 4) == 4, this.category, (other.bitField0_ & 4) == 4, other.category);
                // Only a merge unions presence bits; e.g. this with name (1) merged with other
                // holding a url (2) ends with bitField0_ 3.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        // 10 is field 1 and 18 field 2, both length-delimited; 24 is field 3 as a
                        // varint.
                        int tag = ((h.h.c.CodedInputStream) arg1).readTag();
                        if (tag == 10) {
                            this.bitField0_ |= 1;
                            this.name = ((h.h.c.CodedInputStream) arg1).readString();
                        } else if (tag == 18) {
                            this.bitField0_ |= 2;
                            this.url = ((h.h.c.CodedInputStream) arg1).readString();
                        } else if (tag == 24) {
                            int rawValue = ((h.h.c.CodedInputStream) arg1).readInt32();
                            // A number FontFamily doesn't know is kept as an unknown field.
                            if (FontFamily.fromValue(rawValue) == null) {
                                // Bit 4 stays clear and category keeps its earlier value, yet
                                // writeTo still emits the number through unknownFields, so e.g. 7
                                // survives a read and write without reaching category.
                                super.mergeVarintField(3, rawValue);
                            } else {
                                this.bitField0_ |= 4;
                                this.category = rawValue;
                            }
                        } else if (tag == 0 || !parseUnknownField(tag, (h.h.c.CodedInputStream) arg1)) {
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
                return new Font();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // volatile plus the second check under the class lock mean racing threads build
                // one parser and all see it fully constructed.
                if (PARSER == null) {
                    synchronized (Font.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<Font, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(Font.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new Font();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
