package h.f.i0;

import android.content.Context;

/** Stand-in for com.facebook.appevents.InternalAppEventsLogger (obfuscated h.f.i0.u). */
public final class u {
    public final l a;

    public u(Context context, String applicationId) {
        a = new l(applicationId);
    }
}
