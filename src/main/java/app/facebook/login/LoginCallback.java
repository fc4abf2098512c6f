package app.facebook.login;

import h.f.h_2;
import h.f.j_2;
import h.f.m0.w;

/**
 * Login callback registered with the login manager; it keeps the activity that started the login.
 */
public class LoginCallback implements h_2<w> {
    public final FacebookLoginActivity activity;

    public LoginCallback(FacebookLoginActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(w result) {
        activity.onAlreadyLoggedIn();
    }

    @Override
    public void b() {
        activity.finish();
    }

    @Override
    public void c(j_2 error) {
        activity.finish();
    }
}
