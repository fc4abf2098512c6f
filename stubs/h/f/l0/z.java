package h.f.l0;

/** Stand-in for com.facebook.internal.Validate (obfuscated h.f.l0.z): c = notNull. */
public final class z {
    private z() {
    }

    public static void c(Object arg, String name) {
        if (arg == null) {
            throw new NullPointerException("Argument '" + name + "' cannot be null");
        }
    }
}
