package com.facebook.login;

import android.content.Intent;

import com.facebook.internal.CallbackManagerImpl;

/**
 * Stand-in for the class-wide callback LoginManager's startLogin registers: the result goes to
 * LoginManager.onActivityResult without a FacebookCallback.
 */
public final class StaticLoginCallback implements CallbackManagerImpl.Callback {
    public final LoginManager manager;

    public StaticLoginCallback(LoginManager manager) {
        this.manager = manager;
    }

    @Override
    public boolean onActivityResult(int resultCode, Intent data) {
        return manager.onActivityResult(resultCode, data, null);
    }
}
