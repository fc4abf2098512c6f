package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

import h.f.m0.o;
import h.f.m0.u;

/**
 * Stand-in for the Facebook SDK's login screen: it answers the login request at once with a
 * successful result whose new token holds the requested permissions for 60 days.
 */
public class FacebookActivity extends Activity {
    public static final long TOKEN_LIFETIME_MS = 60L * 24 * 60 * 60 * 1000;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle extras = getIntent().getBundleExtra("com.facebook.LoginFragment:Request");
        o.d_2 request = null;
        if (extras != null) {
            extras.setClassLoader(o.d_2.class.getClassLoader());
            request = extras.getParcelable("request");
        }
        o.e_2 result;
        if (request == null) {
            result = new o.e_2(null, o.e_2.b_2.ERROR, null, "Login request missing");
        } else {
            AccessToken token = new AccessToken(request.e, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            result = new o.e_2(request, o.e_2.b_2.SUCCESS, token, null);
        }
        setResult(RESULT_OK, new Intent().putExtra(u.RESULT_KEY, result));
        finish();
    }
}
