package com.google.android.gms.ads;

/**
 * Stand-in for Google Mobile Ads' banner size (legacy custom-event API), in dp.
 */
public class AdSize {
    public final int width;
    public final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
