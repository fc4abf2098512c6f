/*
 * Holds an ordered list of fonts and moves it to and from a tagged byte stream as repeated field
 * 1, each font nested as its own length-prefixed message. addFont and the parser both append,
 * first swapping a frozen list for a mutable copy; writeTo and getSerializedSize walk the list in
 * order. The freeze branch of dynamicMethod marks the list immutable, so the next append copies
 * again.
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
 * A list of fonts, field 1 repeated. The font catalogue asset fonts.dat is one of these.
 */
public final class FontList extends GeneratedMessageLite<FontList, FontList.Builder> implements MessageLiteOrBuilder {
    public static final FontList DEFAULT_INSTANCE;
    public static volatile Parser<FontList> PARSER;
    /**
     * Starts as the shared empty list, which is not mutable, so every append path checks isMutable
     * first.
     */
    public Internal.ProtobufList<Font> fonts = (Internal.ProtobufList<Font>) (Internal.ProtobufList) ProtobufArrayList.EMPTY_LIST;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.toBuilder();
    }

    public static void addFont(FontList list, Font font) {
        if (font == null) {
            throw null;
        }
        if (!((h.h.c.AbstractProtobufList) list.fonts).isMutable) {
            // e.g. the first addFont on a new list copies EMPTY_LIST into a mutable list and adds
            // there; later adds reuse that copy while it stays mutable.
            list.fonts = GeneratedMessageLite.mutableCopy(list.fonts);
        }
        list.fonts.add(font);
    }

    @Override
    public void writeTo(h.h.c.CodedOutputStream codedOutputStream) {
        // Order is kept on the wire, so parsing restores the same order; an empty list writes only
        // the unknown fields.
        for (int i = 0; i < this.fonts.size(); i++) {
            codedOutputStream.writeMessage(1, this.fonts.get(i));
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
        for (int i = 0; i < this.fonts.size(); i++) {
            size += h.h.c.CodedOutputStream.computeMessageSize(1, this.fonts.get(i));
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
                FontList other = (FontList) arg2;
                // There are no presence bits here; the visitor gets both lists and its result
                // replaces fonts.
                fonts = visitor.visitList(this.fonts, other.fonts);
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        int tag = ((h.h.c.CodedInputStream) arg1).readTag();
                        // Each tag 10 carries one nested font and appends it, so three such tags
                        // give three fonts.
                        if (tag == 10) {
                            if (!((h.h.c.AbstractProtobufList) this.fonts).isMutable) {
                                this.fonts = GeneratedMessageLite.mutableCopy(this.fonts);
                            }
                            // The nested font is read with Font's own parser and the extension
                            // registry passed in arg2.
                            this.fonts.add(((h.h.c.CodedInputStream) arg1).readMessage(Font.DEFAULT_INSTANCE.getParserForType(), (h.h.c.ExtensionRegistryLite) arg2));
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
                ((h.h.c.AbstractProtobufList) this.fonts).isMutable = false;
                return null;
            case 4:
                return new FontList();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (FontList.class) {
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

    public static final class Builder extends GeneratedMessageLite.Builder<FontList, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(FontList.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new FontList();
        DEFAULT_INSTANCE.makeImmutable();
    }
}
