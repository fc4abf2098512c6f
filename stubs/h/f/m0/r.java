package h.f.m0;

import android.content.Intent;

import com.facebook.FacebookCallback;
import h.f.l0.d_2;

/** Stand-in for LoginManager's registerCallback callback (obfuscated h.f.m0.r). */
public final class r implements d_2.a {
    public final u manager;
    public final FacebookCallback<w> callback;

    public r(u manager, FacebookCallback<w> callback) {
        this.manager = manager;
        this.callback = callback;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.e(resultCode, data, callback);
    }
}
