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

    /**
     * Pinches (pinchAmount &gt; 0) or bulges (pinchAmount &lt; 0) and whirls by whirlAngle radians
     * the disc of radius scale * min(width, height) / 2 around the middle; the whirl fades out
     * toward the rim. With faceCenter the disc covers the whole image and only the radial part
     * applies, a fisheye.
     */
    public void pinch(int width, int height, float scale, float pinchAmount, float whirlAngle, boolean faceCenter, Bitmap src, Bitmap dest) {
        int[] in = new int[width * height];
        int[] out = new int[width * height];
        src.getPixels(in, 0, width, 0, 0, width, height);
        float cx = width / 2f;
        float cy = height / 2f;
        float radius = faceCenter ? (float) Math.hypot(cx, cy) : scale * Math.min(width, height) / 2f;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                float dx = x - cx;
                float dy = y - cy;
                float d = (float) Math.hypot(dx, dy);
                int color = in[y * width + x];
                if (d < radius && d > 0) {
                    float r = d / radius;
                    float factor = (float) Math.pow(Math.sin(Math.PI / 2 * r), -pinchAmount);
                    dx *= factor;
                    dy *= factor;
                    if (!faceCenter) {
                        float e = 1 - r;
                        float a = whirlAngle * e * e;
                        float s = (float) Math.sin(a);
                        float c = (float) Math.cos(a);
                        float rx = c * dx - s * dy;
                        dy = s * dx + c * dy;
                        dx = rx;
                    }
                    int sx = Math.max(0, Math.min(width - 1, Math.round(cx + dx)));
                    int sy = Math.max(0, Math.min(height - 1, Math.round(cy + dy)));
                    color = in[sy * width + sx];
                }
                out[y * width + x] = color;
            }
        }
        dest.setPixels(out, 0, width, 0, 0, width, height);
    }

    public final Bitmap apply(Bitmap src, boolean recycle, boolean faceCenter) {
        BitmapPool pool = BitmapPool.getInstance();
        // These fields are overwritten on every call.
        this.width = src.getWidth();
        this.height = src.getHeight();
        Bitmap dest = pool.getDefault(width, height);

        // The class lock serializes pinch calls across all instances.
        synchronized (WhirlAndPinch.class) {
            pinch(width, height, scale, angle, strength, faceCenter, src, dest);
        }

        // src is freed only after pinch has finished writing dest.
        if (recycle) pool.free(src);

        return dest;
    }

}
