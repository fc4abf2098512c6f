package c.m;

/**
 * Stand-in for androidx.lifecycle.DefaultLifecycleObserver (obfuscated c.m.c_2) as D8 desugared it:
 * the six lifecycle callbacks are plain interface methods whose default bodies live in the
 * companion c.m.b_2.
 */
public interface c_2 {
    void a(k_2 owner);

    void b(k_2 owner);

    void c(k_2 owner);

    void e(k_2 owner);

    void f(k_2 owner);

    void g(k_2 owner);
}
