package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (legacy custom-event API); no caller reads it.
 */
public class AdSize {
}
