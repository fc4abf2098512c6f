package app.editor.data;

import h.h.c.m;
import h.h.c.p;
import h.h.c.x;
import h.h.c.y;

import java.io.IOException;

/**
 * A saved text layer: field 1 its settings (bit 1), field 2 its style (bit 2).
 */
public final class TextLayerData extends m<TextLayerData, TextLayerData.Builder> implements x {
    public static final TextLayerData DEFAULT_INSTANCE;
    public static volatile y<TextLayerData> PARSER;
    public int bitField0_;
    public LayerSettings settings;
    public TextStyle style;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    /**
     * Never returns null; unset settings read as the default instance.
     */
    public LayerSettings getSettings() {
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
        data.settings = builder.h();
        data.bitField0_ |= 1;
    }

    /**
     * Sets the style to what the builder holds.
     */
    public static void setStyle(TextLayerData data, TextStyle.Builder builder) {
        data.style = builder.h();
        data.bitField0_ |= 2;
    }

    @Override
    public void d(h.h.c.h_2 codedOutputStream) {
        if ((this.bitField0_ & 1) == 1) {
            codedOutputStream.W(1, getSettings());
        }
        if ((this.bitField0_ & 2) == 2) {
            codedOutputStream.W(2, getStyle());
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
            size += h.h.c.h_2.u(1, getSettings());
        }
        if ((this.bitField0_ & 2) == 2) {
            size += h.h.c.h_2.u(2, getStyle());
        }
        int total = size + this.e.a();
        this.f = total;
        return total;
    }

    @Override
    public final Object k(m.i_2 methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                m.j_2 visitor = (m.j_2) arg1;
                TextLayerData other = (TextLayerData) arg2;
                settings = visitor.e(this.settings, other.settings);
                style = visitor.e(this.style, other.style);
                if (visitor == m.h_2.a) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                h.h.c.g_2 input = (h.h.c.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        int tag = input.x();
                        if (tag == 10) {
                            // A repeated field 1 or 2 is merged into what was read before.
                            LayerSettings read = input.o(LayerSettings.DEFAULT_INSTANCE.o(), (h.h.c.j_2) arg2);
                            this.settings = (this.bitField0_ & 1) == 1 ? this.settings.c().l(read).i() : read;
                            this.bitField0_ |= 1;
                        } else if (tag == 18) {
                            TextStyle read = input.o(TextStyle.DEFAULT_INSTANCE.o(), (h.h.c.j_2) arg2);
                            this.style = (this.bitField0_ & 2) == 2 ? this.style.c().l(read).i() : read;
                            this.bitField0_ |= 2;
                        } else if (tag == 0 || !z(tag, input)) {
                            done = true;
                        }
                    } catch (p exception) {
                        throw new RuntimeException(exception);
                    } catch (IOException ioException) {
                        throw new RuntimeException(new p(ioException.getMessage()));
                    }
                }
                break;
            case 3:
                return null;
            case 4:
                return new TextLayerData();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (TextLayerData.class) {
                        if (PARSER == null) {
                            PARSER = new m.c_2<>(DEFAULT_INSTANCE);
                        }
                    }
                }
                return PARSER;
            default:
                throw new UnsupportedOperationException();
        }
        return DEFAULT_INSTANCE;
    }

    public static final class Builder extends m.b_2<TextLayerData, Builder> implements x {
        public Builder() {
            super(TextLayerData.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new TextLayerData();
        DEFAULT_INSTANCE.q();
    }
}
