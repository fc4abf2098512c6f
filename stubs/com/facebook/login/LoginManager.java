package com.facebook.login;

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

/**
 * Stand-in for the Facebook SDK's LoginManager: onActivityResult reads the FacebookActivity
 * stand-in's result, makes its token the current one and calls the callback.
 */
public final class LoginManager {
    public static final String RESULT_KEY = "com.facebook.LoginFragment:Result";
    public static final List<String> OTHER_PUBLISH_PERMISSIONS =
            Arrays.asList("ads_management", "create_event", "rsvp_event");
    public static LoginManager instance;

    public LoginBehavior loginBehavior = LoginBehavior.NATIVE_WITH_FALLBACK;
    public DefaultAudience defaultAudience = DefaultAudience.FRIENDS;
    public String authType = "rerequest";

    /** Holds the one LoginLogger. */
    public static final class LoginLoggerHolder {
        public static LoginLogger logger;

        private LoginLoggerHolder() {
        }

        public static synchronized LoginLogger getLogger(Context context) {
            if (context == null) {
                return null;
            }
            if (logger == null) {
                logger = new LoginLogger();
            }
            return logger;
        }
    }

    public static synchronized LoginManager getInstance() {
        if (instance == null) {
            instance = new LoginManager();
        }
        return instance;
    }

    public static boolean isPublishPermission(String permission) {
        return permission != null && (permission.startsWith("publish") || permission.startsWith("manage")
                || OTHER_PUBLISH_PERMISSIONS.contains(permission));
    }

    public void logCompleteLogin(Context context, LoginClient.Result.Code code, Map<String, String> loggingExtras,
                                 Exception exception, boolean wasLoginActivityTried, LoginClient.Request request) {
        LoginLogger logger = LoginLoggerHolder.getLogger(context);
        if (logger != null && request != null) {
            Bundle bundle = LoginLogger.newAuthorizationLoggingBundle(request.authId);
            bundle.putString("2_result", code.loggingValue);
            if (exception != null) {
                bundle.putString("5_error_message", exception.getMessage());
            }
            logger.logger.loggerImpl.logEventImplicitly("fb_mobile_login_complete", null, bundle);
        }
    }

    public void logOut() {
        // Only the token is cleared here, while the SDK's logOut also clears the current profile.
        AccessToken.setCurrentAccessToken(null);
    }

    public boolean onActivityResult(int resultCode, Intent data, FacebookCallback<LoginResult> callback) {
        LoginClient.Result result = null;
        if (data != null) {
            data.setExtrasClassLoader(LoginClient.Result.class.getClassLoader());
            result = data.getParcelableExtra(RESULT_KEY);
        }
        LoginClient.Result.Code code = resultCode == Activity.RESULT_CANCELED ? LoginClient.Result.Code.CANCEL
                : result != null ? result.code : LoginClient.Result.Code.ERROR;
        FacebookException exception = null;
        AccessToken token = null;
        if (code == LoginClient.Result.Code.SUCCESS && result.token != null) {
            token = result.token;
        } else if (code == LoginClient.Result.Code.ERROR) {
            // The SDK raises a FacebookAuthorizationException for an error result, not a plain
            // FacebookException.
            exception = new FacebookException(result != null && result.errorMessage != null ? result.errorMessage
                    : "Unexpected call to LoginManager.onActivityResult");
        }
        logCompleteLogin(FacebookSdk.getApplicationContext(), code, null, exception, true,
                result == null ? null : result.request);
        if (token != null) {
            AccessToken.setCurrentAccessToken(token);
        }
        if (callback != null) {
            if (exception != null) {
                callback.onError(exception);
            } else if (token == null || token.permissions.isEmpty()) {
                // A success result with no token reaches onCancel here, while the SDK reports it
                // through onError with its unexpected-call exception.
                callback.onCancel();
            } else {
                Set<String> denied = new HashSet<>(result.request.permissions);
                denied.removeAll(token.permissions);
                // Every permission on the token counts as granted here, while the SDK keeps only
                // the requested ones when the request is a re-request.
                callback.onSuccess(new LoginResult(token, token.permissions, Collections.unmodifiableSet(denied)));
            }
        }
        return true;
    }
}
