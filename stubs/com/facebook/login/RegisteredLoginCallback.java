package com.facebook.login;

import android.content.Intent;

import com.facebook.FacebookCallback;
import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the callback LoginManager.registerCallback puts on a CallbackManager: the result
 * goes to LoginManager.onActivityResult with the caller's FacebookCallback.
 */
public final class RegisteredLoginCallback implements CallbackManagerImpl.Callback {
    public final LoginManager manager;
    public final FacebookCallback<LoginResult> callback;

    public RegisteredLoginCallback(LoginManager manager, FacebookCallback<LoginResult> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, callback);
    }
}
