/*
 * Routes the three outcomes of a Facebook login back to the activity that started it: success
 * calls onAlreadyLoggedIn, while cancel and error both finish the activity.
 */
package app.facebook.login;

import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.login.LoginResult;

/**
 * Login callback registered with the login manager; it keeps the activity that started the login.
 */
public class LoginCallback implements FacebookCallback<LoginResult> {
    public final FacebookLoginActivity activity;

    public LoginCallback(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(LoginResult result) {
        // The LoginResult itself is not passed on to the activity.
        activity.onAlreadyLoggedIn();
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onError(FacebookException error) {
        activity.finish();
    }
}
