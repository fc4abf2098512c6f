package h.f;

/**
 * Stand-in for com.facebook.FacebookCallback (obfuscated h.f.h): a = onSuccess, b = onCancel,
 * c = onError.
 */
public interface h_2<T> {
    void a(T result);

    void b();

    void c(j_2 error);
}
