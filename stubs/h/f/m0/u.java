package h.f.m0;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import h.f.l0.d0.e.e_2;

/**
 * Stand-in for com.facebook.login.LoginManager (obfuscated h.f.m0.u): a_4 = login behavior,
 * b = default audience, d = auth type; e = onActivityResult, which reads the FacebookActivity
 * stand-in's result, makes its token the current one and calls the callback.
 */
public final class u {
    public static final String RESULT_KEY = "com.facebook.LoginFragment:Result";
    public static final List<String> OTHER_PUBLISH_PERMISSIONS =
            Arrays.asList("ads_management", "create_event", "rsvp_event");
    public static u instance;

    public n a_4 = n.NATIVE_WITH_FALLBACK;
    public b_2 b = b_2.FRIENDS;
    public String d = "rerequest";

    /** getInstance. */
    public static synchronized u a() {
        if (instance == null) {
            instance = new u();
        }
        return instance;
    }

    /** isPublishPermission. */
    public static boolean b(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || OTHER_PUBLISH_PERMISSIONS.contains(permission));
    }

    /** logCompleteLogin. */
    public void c(Context context, o.e_2.b_2 code, Map<String, String> loggingExtras, Exception exception,
                  boolean wasLoginActivityTried, o.d_2 request) {
        q logger = e_2.a(context);
        if (logger != null && request != null) {
            Bundle bundle = q.b(request.h_4);
            bundle.putString("2_result", code.loggingValue);
            if (exception != null) {
                bundle.putString("5_error_message", exception.getMessage());
            }
            logger.a.a.h("fb_mobile_login_complete", null, bundle);
        }
    }

    /** logOut. */
    public void d() {
        AccessToken.setCurrentAccessToken(null);
    }

    /** onActivityResult. */
    public boolean e(int resultCode, Intent data, FacebookCallback<w> callback) {
        o.e_2 result = null;
        if (data != null) {
            data.setExtrasClassLoader(o.e_2.class.getClassLoader());
            result = data.getParcelableExtra(RESULT_KEY);
        }
        o.e_2.b_2 code = resultCode == Activity.RESULT_CANCELED ? o.e_2.b_2.CANCEL
                : result != null ? result.a : o.e_2.b_2.ERROR;
        FacebookException exception = null;
        AccessToken token = null;
        if (code == o.e_2.b_2.SUCCESS && result.b != null) {
            token = result.b;
        } else if (code == o.e_2.b_2.ERROR) {
            exception = new FacebookException(result != null && result.c != null ? result.c : "Unexpected call to LoginManager.onActivityResult");
        }
        c(FacebookSdk.getApplicationContext(), code, null, exception, true, result == null ? null : result.d);
        if (token != null) {
            AccessToken.setCurrentAccessToken(token);
        }
        if (callback != null) {
            if (exception != null) {
                callback.onError(exception);
            } else if (token == null || token.permissions.isEmpty()) {
                callback.onCancel();
            } else {
                Set<String> denied = new HashSet<>(result.d.e);
                denied.removeAll(token.permissions);
                callback.onSuccess(new w(token, token.permissions, Collections.unmodifiableSet(denied)));
            }
        }
        return true;
    }
}
