package app.editor.data;

import h.h.c.m;
import h.h.c.o;
import h.h.c.p;
import h.h.c.x;
import h.h.c.y;
import h.h.c.z;

import java.io.IOException;

/**
 * A list of fonts, field 1 repeated. The font catalogue asset fonts.dat is one of these.
 */
public final class FontList extends m<FontList, FontList.Builder> implements x {
    public static final FontList DEFAULT_INSTANCE;
    public static volatile y<FontList> PARSER;
    public o.e_2<Font> fonts = (o.e_2<Font>) (o.e_2) z.f;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    public static void addFont(FontList list, Font font) {
        if (font == null) {
            throw null;
        }
        if (!((h.h.c.c_2) list.fonts).d) {
            list.fonts = m.v(list.fonts);
        }
        list.fonts.add(font);
    }

    @Override
    public void d(h.h.c.h_2 codedOutputStream) {
        for (int i = 0; i < this.fonts.size(); i++) {
            codedOutputStream.W(1, this.fonts.get(i));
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
        for (int i = 0; i < this.fonts.size(); i++) {
            size += h.h.c.h_2.u(1, this.fonts.get(i));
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
                FontList other = (FontList) arg2;
                fonts = visitor.i(this.fonts, other.fonts);
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        int tag = ((h.h.c.g_2) arg1).x();
                        if (tag == 10) {
                            if (!((h.h.c.c_2) this.fonts).d) {
                                this.fonts = m.v(this.fonts);
                            }
                            this.fonts.add(((h.h.c.g_2) arg1).o(Font.DEFAULT_INSTANCE.o(), (h.h.c.j_2) arg2));
                        } else if (tag == 0 || !z(tag, (h.h.c.g_2) arg1)) {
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
                ((h.h.c.c_2) this.fonts).d = false;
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

    public static final class Builder extends m.b_2<FontList, Builder> implements x {
        public Builder() {
            super(FontList.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new FontList();
        DEFAULT_INSTANCE.q();
    }
}
