/*
 * Protobuf-lite message holding a text layer's style, with presence tracked by hand: each optional
 * scalar has a bit in bitField0_, and writeTo, getSerializedSize and the merge visitor treat a
 * field as present only when its bit is set, while the repeated shadows are written whenever the
 * list is non-empty. Builders start from DEFAULT_INSTANCE through newBuilder. Callers set fields
 * through the static setters, or by writing an instance field together with its bit, and then
 * build. dynamicMethod is the single entry the runtime calls to create instances and builders,
 * merge, parse from a stream, freeze the message and hand out the shared parser.
 */
package app.editor.data;

import h.h.c.GeneratedMessageLite;
import h.h.c.Internal;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;
import h.h.c.ProtobufArrayList;

import java.io.IOException;

/**
 * Look of a saved text layer. Fields by number (presence bit): 1 text (0x1), 2 textColor (0x2),
 * 3 strokeColor (0x4), 4 strokeRatio, stroke width over text size (0x8), 5 align, a Paint.Align
 * ordinal (0x10), 6 shadows (repeated), 7 fillType, a FillType number (0x20), 8 skewX (0x40).
 */
public final class TextStyle extends GeneratedMessageLite<TextStyle, TextStyle.Builder> implements MessageLiteOrBuilder {
    /**
     * Shared empty instance, frozen in the static block. It backs newBuilder, the parser and the
     * first case of dynamicMethod, so it must never be written to.
     */
    public static final TextStyle DEFAULT_INSTANCE;
    /**
     * Created lazily under the class lock in dynamicMethod. It is volatile so that a thread seeing
     * it non-null also sees the fully built parser.
     */
    public static volatile Parser<TextStyle> PARSER;
    /**
     * A field whose bit is clear is skipped when writing and sizing, even if its Java value is
     * non-zero.
     */
    public int bitField0_;
    public String text = "";
    public int textColor;
    public int strokeColor;
    public float strokeRatio;
    public int align;
    /**
     * Starts as the shared immutable empty list. Parsing and callers replace it with a mutable
     * copy before adding.
     */
    public Internal.ProtobufList<TextShadow> shadows = (Internal.ProtobufList<TextShadow>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;
    /**
     * The default is 1, not 0, so a message without bit 0x20 still reads fillType as 1 while
     * hasFillType() is false.
     */
    public int fillType = 1;
    public float skewX;

    /**
     * The builder starts from DEFAULT_INSTANCE and copies it before the first write, so building
     * never changes the shared instance.
     */
    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public boolean hasText() {
        return (this.bitField0_ & 0x1) != 0;
    }

    public boolean hasFillType() {
        return (this.bitField0_ & 0x20) != 0;
    }

    /**
     * Static so that builders can write into their instance after copyOnWrite. A null value throws
     * NullPointerException before the bit is set, which leaves the message unchanged.
     */
    public static void setText(TextStyle style, String value) {
        if (value == null) {
            throw null;
        }
        style.bitField0_ |= 0x1;
        style.text = value;
    }

    /**
     * Stores the enum's number field, not its ordinal. A null value throws NullPointerException
     * with nothing changed.
     */
    public static void setFillType(TextStyle style, FillType value) {
        if (value == null) {
            throw null;
        }
        style.bitField0_ |= 0x20;
        style.fillType = value.number;
    }

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        // Fields are written in field-number order, with the repeated shadows between align and
        // fillType. This matches getSerializedSize term for term.
        if ((this.bitField0_ & 0x1) != 0) {
            codedOutputStream.writeString(1, this.text);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            codedOutputStream.writeInt32(2, this.textColor);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            codedOutputStream.writeInt32(3, this.strokeColor);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            codedOutputStream.writeFloat(4, this.strokeRatio);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            codedOutputStream.writeInt32(5, this.align);
        }
        for (int i = 0; i < this.shadows.size(); i++) {
            codedOutputStream.writeMessage(6, this.shadows.get(i));
        }
        if ((this.bitField0_ & 0x20) != 0) {
            codedOutputStream.writeInt32(7, this.fillType);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            codedOutputStream.writeFloat(8, this.skewX);
        }
        // Unknown fields are written back, including fillType numbers this FillType does not know,
        // so they survive a read and write round trip.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        // -1 marks the size as not yet computed. Any other value is returned at once, without
        // scanning the fields again.
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 0x1) != 0) {
            size += h.h.c.CodedOutputStream.computeStringSize(1, this.text);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            size += h.h.c.CodedOutputStream.computeInt32Size(2, this.textColor);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            size += h.h.c.CodedOutputStream.computeInt32Size(3, this.strokeColor);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(4, this.strokeRatio);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            size += h.h.c.CodedOutputStream.computeInt32Size(5, this.align);
        }
        // Each shadow costs its tag, a length prefix and its own serialized size. An empty list
        // adds nothing.
        for (int i = 0; i < this.shadows.size(); i++) {
            size += h.h.c.CodedOutputStream.computeMessageSize(6, this.shadows.get(i));
        }
        if ((this.bitField0_ & 0x20) != 0) {
            size += h.h.c.CodedOutputStream.computeEnumSize(7, this.fillType);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(8, this.skewX);
        }
        int total = size + this.unknownFields.getSerializedSize();
        this.memoizedSerializedSize = total;
        return total;
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke methodToInvoke, Object arg1, Object arg2) {
        // The branch is chosen by the ordinal of the runtime's request. Cases 2 and 6 leave the
        // switch and return DEFAULT_INSTANCE at the end.
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                GeneratedMessageLite.Visitor visitor = (GeneratedMessageLite.Visitor) arg1;
                TextStyle other = (TextStyle) arg2;
                // Each scalar is visited with the presence bits of both sides, so the visitor can
                // tell an unset field from one set to 0 or to an empty string.
                int mine = this.bitField0_;
                int theirs = other.bitField0_;
                text = visitor.visitString((mine & 0x1) != 0, this.text, (theirs & 0x1) != 0, other.text);
                textColor = visitor.visitInt((mine & 0x2) != 0, this.textColor, (theirs & 0x2) != 0, other.textColor);
                strokeColor = visitor.visitInt((mine & 0x4) != 0, this.strokeColor, (theirs & 0x4) != 0, other.strokeColor);
                strokeRatio = visitor.visitFloat((mine & 0x8) != 0, this.strokeRatio, (theirs & 0x8) != 0, other.strokeRatio);
                align = visitor.visitInt((mine & 0x10) != 0, this.align, (theirs & 0x10) != 0, other.align);
                // The shadows have no presence bit, so the visitor combines the two lists
                // directly.
                shadows = visitor.visitList(this.shadows, other.shadows);
                fillType = visitor.visitInt((mine & 0x20) != 0, this.fillType, (theirs & 0x20) != 0, other.fillType);
                skewX = visitor.visitFloat((mine & 0x40) != 0, this.skewX, (theirs & 0x40) != 0, other.skewX);
                // Only a merge adds the other message's presence bits. Other visitors leave
                // bitField0_ unchanged.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                h.h.c.CodedInputStream input = (h.h.c.CodedInputStream) arg1;
                boolean done = false;
                // Reads tags until the stream ends (tag 0) or parseUnknownField returns false. A
                // tag is the field number shifted left by 3, or-ed with the wire type. For
                // example, 37 = 4 << 3 | 5 is the fixed 32-bit float strokeRatio, and 50 = 6 << 3
                // | 2 is a length-delimited shadow.
                while (!done) {
                    try {
                        int tag = input.readTag();
                        switch (tag) {
                            case 10:
                                this.bitField0_ |= 0x1;
                                this.text = input.readString();
                                break;
                            case 16:
                                this.bitField0_ |= 0x2;
                                this.textColor = input.readInt32();
                                break;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.strokeColor = input.readInt32();
                                break;
                            case 37:
                                this.bitField0_ |= 0x8;
                                this.strokeRatio = input.readFloat();
                                break;
                            case 40:
                                this.bitField0_ |= 0x10;
                                this.align = input.readInt32();
                                break;
                            case 50:
                                // The list may still be the shared empty list or a frozen one, so
                                // it is copied before the first append.
                                if (!((h.h.c.AbstractProtobufList) this.shadows).isMutable) {
                                    this.shadows = GeneratedMessageLite.mutableCopy(this.shadows);
                                }
                                this.shadows.add(input.readMessage(TextShadow.DEFAULT_INSTANCE.getParserForType(), (h.h.c.ExtensionRegistryLite) arg2));
                                break;
                            case 56:
                                int rawValue = input.readInt32();
                                // A number FillType doesn't know is kept as an unknown field.
                                if (FillType.fromNumber(rawValue) == null) {
                                    super.mergeVarintField(7, rawValue);
                                } else {
                                    this.bitField0_ |= 0x20;
                                    this.fillType = rawValue;
                                }
                                break;
                            case 69:
                                this.bitField0_ |= 0x40;
                                this.skewX = input.readFloat();
                                break;
                            default:
                                if (tag == 0 || !parseUnknownField(tag, input)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException exception) {
                        // Parse failures leave the loop as unchecked exceptions. I/O errors are
                        // first wrapped as InvalidProtocolBufferException, keeping the same
                        // message.
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            // Freezes the shadows list, so later appends must first make a mutable copy.
            case 3:
                ((h.h.c.AbstractProtobufList) this.shadows).isMutable = false;
                return null;
            case 4:
                return new TextStyle();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // Double-checked locking. The unlocked check skips the class lock once PARSER
                // exists, and the second check stops two threads from each creating a parser.
                if (PARSER == null) {
                    synchronized (TextStyle.class) {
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

    /**
     * Has no setters of its own. Fields are set on its instance after copyOnWrite, which is what
     * the static setters expect.
     */
    public static final class Builder extends GeneratedMessageLite.Builder<TextStyle, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TextStyle.DEFAULT_INSTANCE);
        }
    }

    static {
        // Frozen before any builder or parser can use it, so every builder has to copy it before
        // writing.
        DEFAULT_INSTANCE = new TextStyle();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
