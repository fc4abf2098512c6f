/*
 * Provides image blurs that take their bitmaps and int arrays from BitmapPool. gaussianKernel
 * builds a fixed-point weight table, and gaussianBlur runs the transposing gaussPass twice, so the
 * image is blurred in both directions and ends up in its original layout. applyMotionBlur combines
 * a shift by distance along angle with zoom and spin about (centerX, centerY). On each pass it
 * draws the previous result and blends a transformed copy over it at half alpha, doubling the
 * transform every time.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import app.image.BitmapPool;

import java.io.Serializable;

public class MotionBlur implements Serializable {

    /**
     * Convolves each row of the width-by-height input with the 16.16 fixed-point kernel (length
     * 2r+1, centred, edges clamped), per channel, and writes the result transposed: input pixel
     * (x, y) lands at output[x * height + y].
     */
    public void gaussPass(int width, int height, int[] input, int[] output, int[] kernel) {
        int radius = kernel.length / 2;
        for (int y = 0; y < height; y++) {
            int row = y * width;
            for (int x = 0; x < width; x++) {
                // Starting at 0x8000, half of 1.0 in 16.16, makes the >>> 16 below round to
                // nearest.
                int a = 0x8000, r = 0x8000, g = 0x8000, b = 0x8000;
                for (int k = 0; k < kernel.length; k++) {
                    // Clamping repeats the edge pixel: at x = 0 with radius 3, the first three
                    // taps all read column 0.
                    int color = input[row + Math.max(0, Math.min(width - 1, x + k - radius))];
                    int weight = kernel[k];
                    a += weight * (color >>> 24);
                    r += weight * ((color >> 16) & 0xff);
                    g += weight * ((color >> 8) & 0xff);
                    b += weight * (color & 0xff);
                }
                output[x * height + y] = Math.min(255, a >>> 16) << 24 | Math.min(255, r >>> 16) << 16
                        | Math.min(255, g >>> 16) << 8 | Math.min(255, b >>> 16);
            }
        }
    }

    public Bitmap gaussianBlur(Bitmap src, float radius) {
        BitmapPool pool = BitmapPool.getInstance();
        int width = src.getWidth();
        int height = src.getHeight();
        int[] sourceInts = pool.obtainIntArray(width * height);
        src.getPixels(sourceInts, 0, width, 0, 0, width, height);
        int[] workingInts = pool.obtainIntArray(width * height);

        int[] kernel = gaussianKernel(radius);

        // Blur horizontally, then vertically.
        gaussPass(width, height, sourceInts, workingInts, kernel);
        // Example: the first pass turns a 4 by 2 image into 2 by 4, and this one turns it back to
        // 4 by 2, leaving the result in sourceInts.
        gaussPass(height, width, workingInts, sourceInts, kernel);

        // Create the dest bitmap
        Bitmap dest = pool.getDefault(width, height);
        dest.setPixels(sourceInts, 0, width, 0, 0, width, height);
        pool.freeIntArray(sourceInts);
        pool.freeIntArray(workingInts);
        return dest;
    }

    // Returns a normalized Gaussian kernel in 16.16 fixed point.
    public int[] gaussianKernel(float radius)
    {
        // With radius 2.5, kernelRadius is 3, so there are 7 taps and sigma is about 0.833.
        int kernelRadius = (int)Math.ceil(radius);
        int size = 1 + kernelRadius * 2;
        float weights[] = new float[size];
        float sigma = radius / 3F;
        float twoSigmaSquared = 2.0F * (sigma * sigma);
        float norm = (float)Math.sqrt((float)(sigma * 6.283185307179586));
        float radiusSquared = radius * radius;
        int x = -kernelRadius;
        float sum = 0.0F;
        int index = 0;

        for (; x <= kernelRadius; x++) {
            float distanceSquared = x * x;
            // Taps past the true radius get zero weight: with radius 2.5, x = ±3 gives 9 > 6.25.
            if (distanceSquared > radiusSquared) {
                weights[index] = 0.0F;
            } else {
                weights[index] = (float)Math.exp(-distanceSquared / twoSigmaSquared) / norm;
            }
            sum += weights[index];
            index++;
        }

        // After this division the weights add up to 1, so the constant norm cancels out.
        for (int i = 0; i < size; i++)
            weights[i] /= sum;

        int kernel[] = BitmapPool.getInstance().obtainIntArray(size);

        for (int i = 0; i < size; i++)
            kernel[i] = (int)(65536F * weights[i]);

        return kernel;
    }

    public float distance;
    public float angle;
    /**
     * centerX and centerY are fractions of the width and height, so 0.5 is the middle.
     */
    public float centerX = 0.5F;
    public float centerY = 0.5F;
    public float spin;
    public float zoom;

    public MotionBlur(float distance, float angle, float spin, float zoom) {
        this.distance = distance;
        this.angle = angle;
        this.spin = spin;
        this.zoom = zoom;
    }

    public Bitmap motionBlur(Bitmap src) {
        return this.applyMotionBlur(src, false);
    }

    public Bitmap applyMotionBlur(Bitmap src, boolean recycle) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dest;
        // An immutable source is swapped for a pooled copy, and recycle is forced on so that copy
        // is freed later.
        if (!src.isMutable()) {
            src = pool.copy(src);
            recycle = true;
        }

        int width = src.getWidth();
        int height = src.getHeight();
        float centerXPx = width * this.centerX;
        float centerYPx = height * this.centerY;
        float cornerDistance = (float) Math.sqrt(centerYPx * centerYPx + centerXPx * centerXPx);
        float dX = (float) (this.distance * Math.cos(this.angle));
        float dY = (float) (this.distance * -Math.sin(this.angle));
        float zoom = this.zoom;
        float rotation = this.spin;

        float adx = this.distance + Math.abs(this.spin) * cornerDistance;
        // Example: distance 10 with no spin or zoom gives blurLength 10, and i runs 1, 2, 4, 8, so
        // l is 4 passes.
        float blurLength = adx + this.zoom * cornerDistance;

        // Number of doubling passes needed to cover the blur length.
        int wholeLength = (int) blurLength;
        int l = 0;
        for (int i = 1; i < wholeLength; i *= 2) {
            l++;
        }

        // After this division the first pass shifts by about one pixel, and doubling then spreads
        // copies over 1 + 2 + 4 + 8 = 15 pixels in the example above.
        dX /= blurLength;
        dY /= blurLength;
        zoom /= blurLength;
        rotation /= blurLength;

        // A blurLength below 2 gives l = 0, and a plain copy is returned.
        if (l == 0) {
            dest = pool.copy(src);
            if (recycle) pool.free(src);
            return dest;
        }

        Bitmap sc = null;
        dest = pool.getDefault(width, height);
        Matrix matrix = new Matrix();
        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.FILL);

        for (; l-- > 0;) {
            paint.setShader(new BitmapShader(sc == null? src: sc, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT));
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
            paint.setAlpha(255);
            Canvas canvas = pool.getCanvas(dest);
            canvas.drawRect(0.0F, 0.0F, width, height, paint);
            paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // SRC_OVER at alpha 128 blends the transformed copy half over the plain one.
            paint.setAlpha(128);

            // The center is moved to the origin plus this pass's shift, scaled and optionally
            // rotated there, then moved back, so zoom and spin act around the center point.
            matrix.setTranslate(0.0F - centerXPx + dX, 0.0F - centerYPx + dY);
            matrix.postScale(1.0F + zoom, 1.0F + zoom);
            if (this.spin != 0.0F) {
                matrix.postRotate(rotation);
            }
            matrix.postTranslate(centerXPx, centerYPx);
            paint.getShader().setLocalMatrix(matrix);
            canvas.drawRect(0.0F, 0.0F, width, height, paint);

            // Ping-pong: the finished dest becomes sc. After the first pass src is no longer
            // needed and a second buffer is taken; later passes reuse the old sc as the next dest.
            Bitmap temp = sc;
            sc = dest;
            if (temp == null) {
                if (recycle) pool.free(src);
                dest = pool.getDefault(width, height);
            } else {
                dest = temp;
            }
            dX *= 2F;
            dY *= 2F;
            zoom *= 2F;
            rotation *= 2F;
        }

        // The spare buffer goes back to the pool; sc holds the final image.
        pool.free(dest);
        return sc;
    }

}
