package h.f.m0;

/** Stand-in for com.facebook.login.LoginBehavior (obfuscated h.f.m0.n): the default only. */
public enum n {
    NATIVE_WITH_FALLBACK
}
