package h.f.m0;

/** Stand-in for com.facebook.login.DefaultAudience (obfuscated h.f.m0.b): the default only. */
public enum b_2 {
    FRIENDS
}
