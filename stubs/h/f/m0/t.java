package h.f.m0;

import android.content.Intent;

import h.f.l0.d_2;

/** Stand-in for LoginManager's static startLogin callback (obfuscated h.f.m0.t). */
public final class t implements d_2.a {
    public final u manager;

    public t(u manager) {
        this.manager = manager;
    }

    @Override
    public boolean a(int resultCode, Intent data) {
        return manager.e(resultCode, data, null);
    }
}
