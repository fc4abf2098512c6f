/*
 * Stores a layer's position, name, scale, rotation, alpha and flags and moves them to and from a
 * tagged byte stream. Each field owns one bit in bitField0_, set by setName, by parsing and by a
 * merge. writeTo and getSerializedSize walk fields 1 to 9 in the same order and skip those whose
 * bit is clear, so unset fields never reach the output and a reader keeps its initialiser values
 * for them. dynamicMethod dispatches on the operation ordinal for the default instance, merging,
 * parsing, new instances, builders and the shared parser.
 */
package app.editor.data;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * Place and state of a saved layer. Fields by number (presence bit): 1 posX (0x1), 2 posY (0x2),
 * 3 name (0x4), 4 selectable (0x8), 5 scale (0x10), 6 rotation (0x20), 7 removable
 * (0x40), 8 alpha (0x80), 9 visible (0x100). Unset fields read as a new layer's values.
 */
public final class LayerSettings extends GeneratedMessageLite<LayerSettings, LayerSettings.Builder> implements MessageLiteOrBuilder {
    public static final LayerSettings DEFAULT_INSTANCE;
    public static volatile Parser<LayerSettings> PARSER;
    /**
     * One bit per field in field-number order, 0x1 for posX up to 0x100 for visible.
     */
    public int bitField0_;
    public float posX;
    public float posY;
    public String name = "";
    public boolean selectable;
    /**
     * scale, alpha and visible start at 1.0, 1.0 and true, so a layer with those fields unset
     * keeps those values rather than zeroes.
     */
    public float scale = 1.0f;
    public float rotation;
    public boolean removable;
    public float alpha = 1.0f;
    public boolean visible = true;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static void setName(LayerSettings settings, String value) {
        if (value == null) {
            throw null;
        }
        // With the bit set, even an empty name is written, as field 3 with length 0.
        settings.bitField0_ |= 0x4;
        settings.name = value;
    }

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        if ((this.bitField0_ & 0x1) != 0) {
            codedOutputStream.writeFloat(1, this.posX);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            codedOutputStream.writeFloat(2, this.posY);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            codedOutputStream.writeString(3, this.name);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            codedOutputStream.writeBool(4, this.selectable);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            codedOutputStream.writeFloat(5, this.scale);
        }
        if ((this.bitField0_ & 0x20) != 0) {
            codedOutputStream.writeFloat(6, this.rotation);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            codedOutputStream.writeBool(7, this.removable);
        }
        if ((this.bitField0_ & 0x80) != 0) {
            codedOutputStream.writeFloat(8, this.alpha);
        }
        if ((this.bitField0_ & 0x100) != 0) {
            codedOutputStream.writeBool(9, this.visible);
        }
        // Unknown fields are written last, after field 9, whatever order they were read in.
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        int memoized = this.memoizedSerializedSize;
        // -1 means not yet computed; the first call caches the total and later calls skip the nine
        // checks.
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 0x1) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(1, this.posX);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(2, this.posY);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            // A name costs one tag byte, its length prefix and its UTF-8 bytes; e.g. "Text" takes
            // 6.
            size += h.h.c.CodedOutputStream.computeStringSize(3, this.name);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            // Each float costs five bytes and each bool two, one tag byte plus the value; e.g.
            // only posX and visible set gives 7 bytes plus unknown fields.
            size += h.h.c.CodedOutputStream.computeBoolSize(4, this.selectable);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(5, this.scale);
        }
        if ((this.bitField0_ & 0x20) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(6, this.rotation);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            size += h.h.c.CodedOutputStream.computeBoolSize(7, this.removable);
        }
        if ((this.bitField0_ & 0x80) != 0) {
            size += h.h.c.CodedOutputStream.computeFloatSize(8, this.alpha);
        }
        if ((this.bitField0_ & 0x100) != 0) {
            size += h.h.c.CodedOutputStream.computeBoolSize(9, this.visible);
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
                LayerSettings other = (LayerSettings) arg2;
                // Both bit sets are read once into locals; bitField0_ itself changes only after
                // all nine visits, and only for a merge.
                int mine = this.bitField0_;
                int theirs = other.bitField0_;
                posX = visitor.visitFloat((mine & 0x1) != 0, this.posX, (theirs & 0x1) != 0, other.posX);
                posY = visitor.visitFloat((mine & 0x2) != 0, this.posY, (theirs & 0x2) != 0, other.posY);
                name = visitor.visitString((mine & 0x4) != 0, this.name, (theirs & 0x4) != 0, other.name);
                selectable = visitor.visitBoolean((mine & 0x8) != 0, this.selectable, (theirs & 0x8) != 0, other.selectable);
                scale = visitor.visitFloat((mine & 0x10) != 0, this.scale, (theirs & 0x10) != 0, other.scale);
                rotation = visitor.visitFloat((mine & 0x20) != 0, this.rotation, (theirs & 0x20) != 0, other.rotation);
                removable = visitor.visitBoolean((mine & 0x40) != 0, this.removable, (theirs & 0x40) != 0, other.removable);
                alpha = visitor.visitFloat((mine & 0x80) != 0, this.alpha, (theirs & 0x80) != 0, other.alpha);
                visible = visitor.visitBoolean((mine & 0x100) != 0, this.visible, (theirs & 0x100) != 0, other.visible);
                // e.g. 0x1|0x4 merged with 0x4|0x100 gives 0x105, so posX, name and visible are
                // written afterwards.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                h.h.c.CodedInputStream input = (h.h.c.CodedInputStream) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag = field number << 3 | wire type: 0 varint, 2 length-delimited, 5
                        // 32-bit.
                        int tag = input.readTag();
                        // e.g. 45 is 5 << 3 | 5, field 5 scale as a 32-bit float, and 56 is 7 << 3
                        // | 0, field 7 removable as a varint; a repeated tag overwrites the
                        // earlier value.
                        switch (tag) {
                            case 13:
                                this.bitField0_ |= 0x1;
                                this.posX = input.readFloat();
                                break;
                            case 21:
                                this.bitField0_ |= 0x2;
                                this.posY = input.readFloat();
                                break;
                            case 26:
                                this.bitField0_ |= 0x4;
                                this.name = input.readString();
                                break;
                            case 32:
                                this.bitField0_ |= 0x8;
                                this.selectable = input.readBool();
                                break;
                            case 45:
                                this.bitField0_ |= 0x10;
                                this.scale = input.readFloat();
                                break;
                            case 53:
                                this.bitField0_ |= 0x20;
                                this.rotation = input.readFloat();
                                break;
                            case 56:
                                this.bitField0_ |= 0x40;
                                this.removable = input.readBool();
                                break;
                            case 69:
                                this.bitField0_ |= 0x80;
                                this.alpha = input.readFloat();
                                break;
                            case 72:
                                this.bitField0_ |= 0x100;
                                this.visible = input.readBool();
                                break;
                            default:
                                // A known field in an unexpected wire type, e.g. posX sent as a
                                // varint with tag 8, lands here and is kept as an unknown field
                                // rather than read into posX.
                                if (tag == 0 || !parseUnknownField(tag, input)) {
                                    done = true;
                                }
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
            // No list fields here, so the freeze step has nothing to do and answers null.
            case 3:
                return null;
            case 4:
                return new LayerSettings();
            case 5:
                return new Builder();
            case 6:
                // This branch, like parsing, ends by returning DEFAULT_INSTANCE.
                break;
            case 7:
                // volatile and the second check under the class lock make racing threads share one
                // parser.
                if (PARSER == null) {
                    synchronized (LayerSettings.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<LayerSettings, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(LayerSettings.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new LayerSettings();
        // The shared template is marked immutable before newBuilder or Builder can start from it.
        DEFAULT_INSTANCE.makeImmutable();
    }
}
