package h.f.l0.d0.e;

import android.content.Context;

import h.f.m0.q;

/** Stand-in for LoginManager's LoginLoggerHolder (obfuscated h.f.l0.d0.e.e_2): a = getLogger. */
public final class e_2 {
    public static q logger;

    private e_2() {
    }

    public static synchronized q a(Context context) {
        if (context == null) {
            return null;
        }
        if (logger == null) {
            logger = new q();
        }
        return logger;
    }
}
