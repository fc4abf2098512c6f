package proto.extras;

import h.h.c.m;
import h.h.c.p;
import h.h.c.x;
import h.h.c.y;

import java.io.IOException;

/**
 * Extra settings of a mediation configuration. It declares no fields of its own: every field it
 * reads is kept as an unknown field and written back unchanged.
 */
public final class Extras extends m<Extras, Extras.Builder> implements x {
    public static final Extras DEFAULT_INSTANCE;
    public static volatile y<Extras> PARSER;

    @Override
    public void d(h.h.c.h_2 codedOutputStream) {
        this.e.d(codedOutputStream);
    }

    @Override
    public int a() {
        int memoized = this.f;
        if (memoized != -1) {
            return memoized;
        }
        int total = this.e.a();
        this.f = total;
        return total;
    }

    @Override
    public final Object k(m.i_2 methodToInvoke, Object arg1, Object arg2) {
        switch (methodToInvoke.ordinal()) {
            case 0:
                return DEFAULT_INSTANCE;
            case 1:
                return this;
            case 2:
                boolean done = false;
                while (!done) {
                    try {
                        int tag = ((h.h.c.g_2) arg1).x();
                        if (tag == 0 || !z(tag, (h.h.c.g_2) arg1)) {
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
                return new Extras();
            case 5:
                return new Builder();
            case 6:
                break;
            case 7:
                if (PARSER == null) {
                    synchronized (Extras.class) {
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

    public static final class Builder extends m.b_2<Extras, Builder> implements x {
        public Builder() {
            super(Extras.DEFAULT_INSTANCE);
        }
    }

    static {
        DEFAULT_INSTANCE = new Extras();
        DEFAULT_INSTANCE.q();
    }
}
