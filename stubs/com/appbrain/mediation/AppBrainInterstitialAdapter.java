package com.appbrain.mediation;

import core.mediation.MediationListener;

/**
 * Stand-in for AppBrain's mediated interstitial adapter: only its listener type is used.
 */
public class AppBrainInterstitialAdapter {
    /** The mediation listener under its obfuscated name: the same interface as MediationListener. */
    public interface a extends MediationListener {
    }
}
