package h.f;

/** Stand-in for com.facebook.CallbackManager (obfuscated h.f.f): implemented by h.f.l0.d_2. */
public interface f_2 {
}
