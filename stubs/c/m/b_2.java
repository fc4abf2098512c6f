package c.m;

/**
 * Stand-in for DefaultLifecycleObserver's desugared default-method companion (obfuscated c.m.b_2,
 * "DefaultLifecycleObserver$-CC"): the default body of each lifecycle callback, which does nothing.
 */
public final class b_2 {
    private b_2() {
    }

    public static void a(c_2 observer, k_2 owner) {
    }

    public static void b(c_2 observer, k_2 owner) {
    }

    public static void c(c_2 observer, k_2 owner) {
    }

    public static void d(c_2 observer, k_2 owner) {
    }

    public static void e(c_2 observer, k_2 owner) {
    }

    public static void f(c_2 observer, k_2 owner) {
    }
}
