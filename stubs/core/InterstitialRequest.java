package core;

import app.interstitial.InterstitialConfig;

/**
 * Stand-in for the interstitial SDK's request for the interstitial with these settings; with no
 * ad network nothing reads it.
 */
public class InterstitialRequest {
    public InterstitialRequest(InterstitialConfig config) {
    }
}
