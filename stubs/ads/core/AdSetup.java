package ads.core;

import android.app.Activity;

/**
 * Stand-in for the ad engine's per-screen ad setup: no ad network, so a screen gets no ads.
 */
public final class AdSetup {
    private AdSetup() {
    }

    public static void apply(Activity activity) {
    }
}
