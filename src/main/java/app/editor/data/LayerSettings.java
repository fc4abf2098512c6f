package app.editor.data;

import h.h.c.m;
import h.h.c.p;
import h.h.c.x;
import h.h.c.y;

import java.io.IOException;

/**
 * Place and state of a saved layer. Fields by number (presence bit): 1 posX (0x1), 2 posY (0x2),
 * 3 name (0x4), 4 selectable (0x8), 5 scale (0x10), 6 rotation (0x20), 7 removable
 * (0x40), 8 alpha (0x80), 9 visible (0x100). Unset fields read as a new layer's values.
 */
public final class LayerSettings extends m<LayerSettings, LayerSettings.Builder> implements x {
    public static final LayerSettings DEFAULT_INSTANCE;
    public static volatile y<LayerSettings> PARSER;
    public int bitField0_;
    public float posX;
    public float posY;
    public String name = "";
    public boolean selectable;
    public float scale = 1.0f;
    public float rotation;
    public boolean removable;
    public float alpha = 1.0f;
    public boolean visible = true;

    public static Builder newBuilder() {
        return DEFAULT_INSTANCE.c();
    }

    public static void setName(LayerSettings settings, String value) {
        if (value == null) {
            throw null;
        }
        settings.bitField0_ |= 0x4;
        settings.name = value;
    }

    @Override
    public void d(h.h.c.h_2 codedOutputStream) {
        if ((this.bitField0_ & 0x1) != 0) {
            codedOutputStream.S(1, this.posX);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            codedOutputStream.S(2, this.posY);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            codedOutputStream.Y(3, this.name);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            codedOutputStream.K(4, this.selectable);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            codedOutputStream.S(5, this.scale);
        }
        if ((this.bitField0_ & 0x20) != 0) {
            codedOutputStream.S(6, this.rotation);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            codedOutputStream.K(7, this.removable);
        }
        if ((this.bitField0_ & 0x80) != 0) {
            codedOutputStream.S(8, this.alpha);
        }
        if ((this.bitField0_ & 0x100) != 0) {
            codedOutputStream.K(9, this.visible);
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
            size += h.h.c.h_2.m(1, this.posX);
        }
        if ((this.bitField0_ & 0x2) != 0) {
            size += h.h.c.h_2.m(2, this.posY);
        }
        if ((this.bitField0_ & 0x4) != 0) {
            size += h.h.c.h_2.z(3, this.name);
        }
        if ((this.bitField0_ & 0x8) != 0) {
            size += h.h.c.h_2.b(4, this.selectable);
        }
        if ((this.bitField0_ & 0x10) != 0) {
            size += h.h.c.h_2.m(5, this.scale);
        }
        if ((this.bitField0_ & 0x20) != 0) {
            size += h.h.c.h_2.m(6, this.rotation);
        }
        if ((this.bitField0_ & 0x40) != 0) {
            size += h.h.c.h_2.b(7, this.removable);
        }
        if ((this.bitField0_ & 0x80) != 0) {
            size += h.h.c.h_2.m(8, this.alpha);
        }
        if ((this.bitField0_ & 0x100) != 0) {
            size += h.h.c.h_2.b(9, this.visible);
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
                LayerSettings other = (LayerSettings) arg2;
                int mine = this.bitField0_;
                int theirs = other.bitField0_;
                posX = visitor.n((mine & 0x1) != 0, this.posX, (theirs & 0x1) != 0, other.posX);
                posY = visitor.n((mine & 0x2) != 0, this.posY, (theirs & 0x2) != 0, other.posY);
                name = visitor.c((mine & 0x4) != 0, this.name, (theirs & 0x4) != 0, other.name);
                selectable = visitor.b((mine & 0x8) != 0, this.selectable, (theirs & 0x8) != 0, other.selectable);
                scale = visitor.n((mine & 0x10) != 0, this.scale, (theirs & 0x10) != 0, other.scale);
                rotation = visitor.n((mine & 0x20) != 0, this.rotation, (theirs & 0x20) != 0, other.rotation);
                removable = visitor.b((mine & 0x40) != 0, this.removable, (theirs & 0x40) != 0, other.removable);
                alpha = visitor.n((mine & 0x80) != 0, this.alpha, (theirs & 0x80) != 0, other.alpha);
                visible = visitor.b((mine & 0x100) != 0, this.visible, (theirs & 0x100) != 0, other.visible);
                if (visitor == m.h_2.a) {
                    this.bitField0_ |= other.bitField0_;
                }
                return this;
            case 2:
                h.h.c.g_2 input = (h.h.c.g_2) arg1;
                boolean done = false;
                while (!done) {
                    try {
                        // Tag = field number << 3 | wire type: 0 varint, 2 length-delimited, 5
                        // 32-bit.
                        int tag = input.x();
                        switch (tag) {
                            case 13:
                                this.bitField0_ |= 0x1;
                                this.posX = input.n();
                                break;
                            case 21:
                                this.bitField0_ |= 0x2;
                                this.posY = input.n();
                                break;
                            case 26:
                                this.bitField0_ |= 0x4;
                                this.name = input.w();
                                break;
                            case 32:
                                this.bitField0_ |= 0x8;
                                this.selectable = input.f();
                                break;
                            case 45:
                                this.bitField0_ |= 0x10;
                                this.scale = input.n();
                                break;
                            case 53:
                                this.bitField0_ |= 0x20;
                                this.rotation = input.n();
                                break;
                            case 56:
                                this.bitField0_ |= 0x40;
                                this.removable = input.f();
                                break;
                            case 69:
                                this.bitField0_ |= 0x80;
                                this.alpha = input.n();
                                break;
                            case 72:
                                this.bitField0_ |= 0x100;
                                this.visible = input.f();
                                break;
                            default:
                                if (tag == 0 || !z(tag, input)) {
                                    done = true;
                                }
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
                return new LayerSettings();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (LayerSettings.class) {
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

    public static final class Builder extends m.b_2<LayerSettings, Builder> implements x {
        public Builder() {
            super(LayerSettings.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new LayerSettings();
        DEFAULT_INSTANCE.q();
    }
}
