package app.interstitial;

/**
 * Stand-in for the interstitial SDK's settings of one interstitial.
 */
public class InterstitialConfig {
    public InterstitialListener listener;
    public AdId adId;
}
