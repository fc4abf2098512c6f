package h.f.m0;

import android.os.Bundle;

/**
 * Stand-in for com.facebook.login.LoginLogger (obfuscated h.f.m0.q): a = the events logger,
 * c = the installed Facebook app's version (none here, so null).
 */
public final class q {
    public final h.f.i0.u a = new h.f.i0.u();
    public String c;

    /** newAuthorizationLoggingBundle. */
    public static Bundle b(String authId) {
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", authId);
        bundle.putString("2_result", "");
        bundle.putString("5_error_message", "");
        bundle.putString("6_extras", "");
        return bundle;
    }
}
