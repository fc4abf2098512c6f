package h.f.i0;

/** Stand-in for com.facebook.appevents.InternalAppEventsLogger (obfuscated h.f.i0.u). */
public final class u {
    public final l a = new l();
}
