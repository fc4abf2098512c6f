package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;

import app.image.BitmapPool;

import java.io.Serializable;

public class Sharpener implements Serializable {
    /**
     * Only its Gaussian helpers are used, so the zero motion parameters do not matter.
     */
    public MotionBlur blur = new MotionBlur(0, 0, 0, 0);

    /**
     * Unsharp mask: each colour channel moves away from its blurred value by amount times the
     * difference, where the difference is at least threshold. The result is written into
     * sourceInts; alpha is kept.
     */
    public void sharpenPixels(float amount, float threshold, int[] sourceInts, int[] sharpInts, int length) {
        for (int i = 0; i < length; i++) {
            int color = sourceInts[i];
            int result = color & 0xff000000;
            for (int shift = 0; shift < 24; shift += 8) {
                int value = (color >> shift) & 0xff;
                int diff = value - ((sharpInts[i] >> shift) & 0xff);
                if (Math.abs(diff) >= threshold) {
                    value = Math.max(0, Math.min(255, Math.round(value + amount * diff)));
                }
                result |= value << shift;
            }
            sourceInts[i] = result;
        }
    }

    // Return a sharpened version of the image.
    public Bitmap sharpen(Bitmap src, float radius, float amount, float threshold) {
        BitmapPool pool = BitmapPool.getInstance();

        int width = src.getWidth();
        int height = src.getHeight();

        int length = width * height;
        int[] working2 = pool.obtainIntArray(length);
        int[] working1 = pool.obtainIntArray(length);
        src.getPixels(working1, 0, width, 0, 0, width, height);

        int[] intBlur = blur.gaussianKernel(radius);
        blur.gaussPass(width, height, working1, working2, intBlur);
        // After both passes working1 holds the blurred image, and working2 is then reloaded with
        // the original.
        blur.gaussPass(height, width, working2, working1, intBlur);

        // Reset the original.
        src.getPixels(working2, 0, width, 0, 0, width, height);

        // Sharpen the original using the blurred pixels.
        sharpenPixels(amount, threshold, working2, working1, working2.length);

        pool.freeIntArray(working1);

        Bitmap dest = pool.getDefault(width, height);
        dest.setPixels(working2, 0, width, 0, 0, width, height);
        pool.freeIntArray(working2);

        return dest;
    }
}
