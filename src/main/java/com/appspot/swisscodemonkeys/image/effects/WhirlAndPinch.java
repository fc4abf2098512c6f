package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import app.image.BitmapPool;

import java.io.Serializable;

public class WhirlAndPinch implements Serializable {
    public float angle = -0.40F;
    public float strength = 0.90757126F;
    public int width;
    public int height;
    public float scale = 1.0F;

    public native void pinchNative(int width, int height, float scale, float angle, float strength, boolean faceCenter, Bitmap src, Bitmap dest);

    public final Bitmap whirlAndPinch(Bitmap src, boolean recycle, boolean faceCenter) {
        BitmapPool pool = BitmapPool.getInstance();
        // These fields are overwritten on every call.
        this.width = src.getWidth();
        this.height = src.getHeight();
        Bitmap dest = pool.getDefault(width, height);

        // The class lock serializes native calls across all instances.
        synchronized (WhirlAndPinch.class) {
            pinchNative(width, height, scale, angle, strength, faceCenter, src, dest);
        }

        // src is freed only after the native call has finished writing dest.
        if (recycle) pool.free(src);

        return dest;
    }

}
