package core;

import app.interstitial.InterstitialConfig;

/**
 * Stand-in for the interstitial SDK's request: the interstitial's settings.
 */
public class InterstitialRequest {
    public final InterstitialConfig config;

    public InterstitialRequest(InterstitialConfig config) {
        this.config = config;
    }
}
