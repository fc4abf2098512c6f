package com.facebook;

import android.app.Activity;
import android.os.Bundle;
import android.content.Intent;

import com.facebook.login.LoginClient;
import com.facebook.login.LoginManager;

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
        LoginClient.Request request = null;
        if (extras != null) {
            extras.setClassLoader(LoginClient.Request.class.getClassLoader());
            request = extras.getParcelable("request");
        }
        LoginClient.Result result;
        if (request == null) {
            result = new LoginClient.Result(null, LoginClient.Result.Code.ERROR, null, "Login request missing");
        } else {
            // Grants every requested permission without asking; the SDK grants only what the user
            // accepts.
            AccessToken token = new AccessToken(request.permissions, System.currentTimeMillis() + TOKEN_LIFETIME_MS);
            result = new LoginClient.Result(request, LoginClient.Result.Code.SUCCESS, token, null);
        }
        setResult(RESULT_OK, new Intent().putExtra(LoginManager.RESULT_KEY, result));
        finish();
    }
}
