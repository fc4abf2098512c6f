package com.appbrain.mediation;

/**
 * Stand-in for AppBrain's own interstitial as a mediation adapter: only passed around.
 */
public class AppBrainAppBrainInterstitialAdapter extends AppBrainInterstitialAdapter {
}
