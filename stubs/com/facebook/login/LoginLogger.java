package com.facebook.login;

import android.os.Bundle;

import com.facebook.appevents.InternalAppEventsLogger;

/**
 * Stand-in for the Facebook SDK's LoginLogger: the events logger and the installed Facebook app's
 * version (none here, so null).
 */
public final class LoginLogger {
    public final InternalAppEventsLogger logger = new InternalAppEventsLogger();
    public String facebookVersion;

    public static Bundle newAuthorizationLoggingBundle(String authId) {
        Bundle bundle = new Bundle();
        bundle.putLong("1_timestamp_ms", System.currentTimeMillis());
        bundle.putString("0_auth_logger_id", authId);
        bundle.putString("2_result", "");
        bundle.putString("5_error_message", "");
        bundle.putString("6_extras", "");
        return bundle;
    }
}
