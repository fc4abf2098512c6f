package com.google.android.gms.ads.mediation.customevent;

import android.view.View;

/**
 * Stand-in for Google Mobile Ads' legacy custom-event banner listener: the answer to a banner
 * request (error codes as AdRequest's: 0 internal error, 3 no fill).
 */
public interface CustomEventBannerListener {
    /**
     * The SDK's listener also has click, open and close callbacks, which this one lacks.
     */
    void onAdLoaded(View view);

    void onAdFailedToLoad(int errorCode);
}
