package com.app.ads;

import android.app.Activity;

/**
 * Stand-in for the ad engine's interstitial facade: no ad network, so no interstitial is ever
 * loaded (load answers null, "no fill") and showing one does nothing.
 */
public final class AdManager {
    private AdManager() {
    }

    public enum Placement {
        IN_APP
    }

    /** A loaded interstitial. */
    public static final class Interstitial {
    }

    public static Interstitial loadInterstitial(Activity activity, Placement placement) {
        return null;
    }

    public static void showInterstitial(Activity activity, Interstitial ad, boolean b1, boolean b2,
            Runnable listener, Placement placement) {
    }
}
