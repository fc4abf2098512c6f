/*
 * Pairs a layer's LayerSettings with its TextStyle as two nested messages and moves them to and
 * from a tagged byte stream. The static setters build each part from a builder and set its
 * presence bit; the getters fall back to each type's DEFAULT_INSTANCE, so callers always get an
 * object. writeTo and getSerializedSize emit only parts whose bit is set, each as a
 * length-prefixed nested message, and parsing merges a repeated part into the one already read.
 */
package app.editor.data;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;
import h.h.c.MessageLiteOrBuilder;
import h.h.c.Parser;

import java.io.IOException;

/**
 * A saved text layer: field 1 its settings (bit 1), field 2 its style (bit 2).
 */
public final class TextLayerData extends GeneratedMessageLite<TextLayerData, TextLayerData.Builder> implements MessageLiteOrBuilder {
    public static final TextLayerData DEFAULT_INSTANCE;
    public static volatile Parser<TextLayerData> PARSER;
    /**
     * Bit 1 for settings, bit 2 for style.
     */
    public int bitField0_;
    public LayerSettings settings;
    public TextStyle style;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    /**
     * Never returns null; unset settings read as the default instance.
     */
    public LayerSettings getSettings() {
        // e.g. with settings unset, callers see posX 0, scale 1.0, alpha 1.0 and visible true, the
        // field initialisers of a new LayerSettings.
        return this.settings == null ? LayerSettings.DEFAULT_INSTANCE : this.settings;
    }

    /**
     * Never returns null; an unset style reads as the default instance.
     */
    public TextStyle getStyle() {
        return this.style == null ? TextStyle.DEFAULT_INSTANCE : this.style;
    }

    /**
     * Sets the settings to what the builder holds.
     */
    public static void setSettings(TextLayerData data, LayerSettings.Builder builder) {
        // A second call replaces the earlier settings outright rather than merging them.
        data.settings = builder.build();
        data.bitField0_ |= 1;
    }

    /**
     * Sets the style to what the builder holds.
     */
    public static void setStyle(TextLayerData data, TextStyle.Builder builder) {
        data.style = builder.build();
        data.bitField0_ |= 2;
    }

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        if ((this.bitField0_ & 1) == 1) {
            // Goes through the getter, so the nested message handed to the stream is never null.
            codedOutputStream.writeMessage(1, getSettings());
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.writeMessage(2, getStyle());
        }
        this.unknownFields.writeTo(codedOutputStream);
    }

    @Override
    public int getSerializedSize() {
        int size = 0;
        int memoized = this.memoizedSerializedSize;
        if (memoized != -1) {
            return memoized;
        }
        if ((this.bitField0_ & 1) == 1) {
            // Each part adds its tag, a length prefix and the nested message's own serialized
            // size.
            size += h.h.c.CodedOutputStream.computeMessageSize(1, getSettings());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += h.h.c.CodedOutputStream.computeMessageSize(2, getStyle());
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
                TextLayerData other = (TextLayerData) arg2;
                // The raw fields are visited, not the getters, so null stands for an unset part
                // here.
                settings = visitor.visitMessage(this.settings, other.settings);
                style = visitor.visitMessage(this.style, other.style);
                // Only a merge unions bits; e.g. settings only (1) merged with style only (2)
                // gives 3, so both parts are then written.
                if (visitor == GeneratedMessageLite.MergeFromVisitor.INSTANCE) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                h.h.c.CodedInputStream input = (h.h.c.CodedInputStream) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.readTag();
                        if (tag == 10) {
                            // A repeated field 1 or 2 is merged into what was read before.
                            LayerSettings read = input.readMessage(LayerSettings.DEFAULT_INSTANCE.getParserForType(), (h.h.c.ExtensionRegistryLite) arg2);
                            // e.g. a first field-1 record setting posX 3 and a second setting posY
                            // 5 leave settings with both; a field present in both records takes
                            // the second value.
                            this.settings = (this.bitField0_ & 1) == 1 ? this.settings.toBuilder().mergeFrom(read).buildPartial() : read;
                            this.bitField0_ |= 1;
                        } else if (tag == 18) {
                            TextStyle read = input.readMessage(TextStyle.DEFAULT_INSTANCE.getParserForType(), (h.h.c.ExtensionRegistryLite) arg2);
                            // The style record is treated the same way, merged into a style read
                            // earlier.
                            this.style = (this.bitField0_ & 2) == 2 ? this.style.toBuilder().mergeFrom(read).buildPartial() : read;
                            this.bitField0_ |= 2;
                        } else if (tag == 0 || !parseUnknownField(tag, input)) {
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
            // Nested parts are not frozen here; this branch only answers null.
            case 3:
                return null;
            case 4:
                return new TextLayerData();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                // volatile and the second check under the class lock make racing threads share one
                // parser.
                if (PARSER == null) {
                    synchronized (TextLayerData.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<TextLayerData, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TextLayerData.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new TextLayerData();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
