package app.interstitial;

/**
 * Stand-in for the interstitial SDK's listener: what happens to an interstitial.
 */
public interface InterstitialListener {
    void onAdLoaded();

    void onAdClicked();

    void onAdClosed();

    void onAdFinished(boolean completed);

    void onAdFailed(Error error);

    enum Error {
        NO_FILL,
        ERROR
    }
}
