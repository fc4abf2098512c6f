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
    public static final TextStyle DEFAULT_INSTANCE;
    public static volatile Parser<TextStyle> PARSER;
    public int bitField0_;
    public String text = "";
    public int textColor;
    public int strokeColor;
    public float strokeRatio;
    public int align;
    public Internal.ProtobufList<TextShadow> shadows = (Internal.ProtobufList<TextShadow>) (Internal.ProtobufList) ProtobufArrayList.f;
    public int fillType = 1;
    public float skewX;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    public boolean hasText() {
        return (this.bitField0_ & 0x1) != 0;
    }

    public boolean hasFillType() {
        return (this.bitField0_ & 0x20) != 0;
    }

    public static void setText(TextStyle style, String value) {
        if (value == null) {
            throw null;
        }
        style.bitField0_ |= 0x1;
        style.text = value;
    }

    public static void setFillType(TextStyle style, FillType value) {
        if (value == null) {
            throw null;
        }
        style.bitField0_ |= 0x20;
        style.fillType = value.number;
    }

    @Override
    public void d(h.h.c.CodedOutputStream codedOutputStream) {
        if ((this.bitField0_ & 0x1) != 0) {
            codedOutputStream.Y(1, this.text);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            codedOutputStream.U(2, this.textColor);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            codedOutputStream.U(3, this.strokeColor);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            codedOutputStream.S(4, this.strokeRatio);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            codedOutputStream.U(5, this.align);
        }
        for (int i = 0; i < this.shadows.size(); i++) {
            codedOutputStream.W(6, this.shadows.get(i));
        }
        if ((this.bitField0_ & 0x20) != 0) {
            codedOutputStream.U(7, this.fillType);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            codedOutputStream.S(8, this.skewX);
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
        if ((this.bitField0_ & 0x1) != 0) {
            size += h.h.c.CodedOutputStream.z(1, this.text);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            size += h.h.c.CodedOutputStream.p(2, this.textColor);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            size += h.h.c.CodedOutputStream.p(3, this.strokeColor);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            size += h.h.c.CodedOutputStream.m(4, this.strokeRatio);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            size += h.h.c.CodedOutputStream.p(5, this.align);
        }
        for (int i = 0; i < this.shadows.size(); i++) {
            size += h.h.c.CodedOutputStream.u(6, this.shadows.get(i));
        }
        if ((this.bitField0_ & 0x20) != 0) {
            size += h.h.c.CodedOutputStream.h(7, this.fillType);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            size += h.h.c.CodedOutputStream.m(8, this.skewX);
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
                TextStyle other = (TextStyle) arg2;
                int mine = this.bitField0_;
                int theirs = other.bitField0_;
                text = visitor.c((mine & 0x1) != 0, this.text, (theirs & 0x1) != 0, other.text);
                textColor = visitor.p((mine & 0x2) != 0, this.textColor, (theirs & 0x2) != 0, other.textColor);
                strokeColor = visitor.p((mine & 0x4) != 0, this.strokeColor, (theirs & 0x4) != 0, other.strokeColor);
                strokeRatio = visitor.n((mine & 0x8) != 0, this.strokeRatio, (theirs & 0x8) != 0, other.strokeRatio);
                align = visitor.p((mine & 0x10) != 0, this.align, (theirs & 0x10) != 0, other.align);
                shadows = visitor.i(this.shadows, other.shadows);
                fillType = visitor.p((mine & 0x20) != 0, this.fillType, (theirs & 0x20) != 0, other.fillType);
                skewX = visitor.n((mine & 0x40) != 0, this.skewX, (theirs & 0x40) != 0, other.skewX);
                if (visitor == GeneratedMessageLite.MergeFromVisitor.a) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                h.h.c.CodedInputStream input = (h.h.c.CodedInputStream) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.x();
                        switch (tag) {
                            case 10:
                                this.bitField0_ |= 0x1;
                                this.text = input.w();
                                break;
                            case 16:
                                this.bitField0_ |= 0x2;
                                this.textColor = input.t();
                                break;
                            case 24:
                                this.bitField0_ |= 0x4;
                                this.strokeColor = input.t();
                                break;
                            case 37:
                                this.bitField0_ |= 0x8;
                                this.strokeRatio = input.n();
                                break;
                            case 40:
                                this.bitField0_ |= 0x10;
                                this.align = input.t();
                                break;
                            case 50:
                                if (!((h.h.c.AbstractProtobufList) this.shadows).d) {
                                    this.shadows = GeneratedMessageLite.v(this.shadows);
                                }
                                this.shadows.add(input.o(TextShadow.DEFAULT_INSTANCE.o(), (h.h.c.ExtensionRegistryLite) arg2));
                                break;
                            case 56:
                                int rawValue = input.t();
                                // A number FillType doesn't know is kept as an unknown field.
                                if (FillType.fromNumber(rawValue) == null) {
                                    super.r(7, rawValue);
                                } else {
                                    this.bitField0_ |= 0x20;
                                    this.fillType = rawValue;
                                }
                                break;
                            case 69:
                                this.bitField0_ |= 0x40;
                                this.skewX = input.n();
                                break;
                            default:
                                if (tag == 0 || !z(tag, input)) {
                                    done = true;
                                }
                        }
                    } catch (InvalidProtocolBufferException exception) {
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new InvalidProtocolBufferException(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                ((h.h.c.AbstractProtobufList) this.shadows).d = false;
                return null;
            case 4:
                return new TextStyle();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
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

    public static final class Builder extends GeneratedMessageLite.Builder<TextStyle, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(TextStyle.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new TextStyle();
        DEFAULT_INSTANCE.q();
    }
}
