/*
 * Builds an image almost twice the source's height. The top part is the source, optionally trimmed
 * at the bottom by strength2 percent. Below it is a reflection sampled from a flipped,
 * motion-blurred copy, displaced by blurred noise and shaded with noiseGradient. The noise is
 * random gray at half resolution, faded by gradient, warped into a wide trapezoid, blurred
 * sideways and scaled back up. paint, matrix3 and motionBlur are fields reused by every step, so
 * two calls to process on one instance must not overlap.
 */
package app.imaging.effects;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Shader;

import app.image.BitmapPool;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.MotionBlur;

import java.util.Random;

public class TextureEffect extends ImageEffects.BaseEffect {

    public static final PorterDuffXfermode srcAtopXfermode =
            new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);

    public SlotPool pool = new SlotPool(20);

    public final Paint paint = new Paint();
    public final MotionBlur motionBlur = new MotionBlur(0, 0, 0, 0);

    /**
     * Stops for gradient, which is defined over a unit height and stretched by matrix3 to the
     * bitmap it fills.
     */
    public final int[] gradientColors = {0xFF808080, 0x00808080, 0x00000000};
    public final float[] gradientPositions = {0.0f, 0.5f, 1.0f};
    public final LinearGradient gradient = new LinearGradient(0, 0, 0, 1,
            gradientColors, gradientPositions, Shader.TileMode.CLAMP);
    public LinearGradient noiseGradient = new LinearGradient(0, 0, 0, 1,
            new int[] {0x2206936D, 0x770CCF91}, new float[] {0f, 1f}, Shader.TileMode.CLAMP);

    public final Matrix matrix3 = new Matrix();

    /**
     * Percentage of the height to trim from the bottom before building the result; 0 keeps the
     * whole image.
     */
    public float strength2 = 0;

    public TextureEffect(String name) {
        super(name);
    }

    @Override
    public Bitmap process(Bitmap sourceBitmap) {
        int width = sourceBitmap.getWidth();
        int height = sourceBitmap.getHeight();

        Bitmap mainCrop = sourceBitmap;
        if (strength2 > 0) {
            // Height 1000 with strength2 25 gives 750; & ~1 keeps it even, and the floor of 15
            // leaves at least one row for the reflection loop, which stops 14 rows short.
            height = (int)((100 - strength2) * height / 100f) & ~1;
            if (height < 15) height = 15;
            mainCrop = ImageEffects.crop(sourceBitmap, 0, 0, width, height);
        }

        BitmapPool bitmapPool = BitmapPool.getInstance();

        // Produce blurred noise.

        final int NOISE_WIDTH = 2;
        final int NOISE_HEIGHT = 2;

        // Half the width, rounded up, so 1001 pixels give 501 columns; noiseHeight comes to height
        // plus one, and the warp later halves it.
        int noiseWidth = (width + NOISE_WIDTH - 1) / NOISE_WIDTH;
        int noiseHeight = (height + NOISE_HEIGHT - 1) * 2 / NOISE_HEIGHT;

        int[] noise = bitmapPool.obtainIntArray(noiseWidth * noiseHeight);
        Random random = new Random();
        for (int i = 0; i < noiseHeight; ++i) {
            for (int k = 0; k < noiseWidth; ++k) {
                int color = random.nextInt(256);
                noise[i * noiseWidth + k] = 0xFF000000 | color << 16 | color << 8 | color;
            }
        }

        Bitmap noiseBitmap = bitmapPool.getDefault(noiseWidth, noiseHeight);
        noiseBitmap.setPixels(noise, 0, noiseWidth,  0, 0, noiseWidth, noiseHeight);

        matrix3.setScale(1, noiseHeight);
        gradient.setLocalMatrix(matrix3);
        ImageEffects.initPaint(paint);
        paint.setXfermode(srcAtopXfermode);
        paint.setShader(gradient);
        paint.setStyle(Paint.Style.FILL);
        // SRC_ATOP keeps the noise's opaque pixels and blends the gradient over them.
        bitmapPool.getCanvas(noiseBitmap).drawPaint(paint);

        Bitmap hNoise = bitmapPool.getDefault(noiseWidth, noiseHeight / 2);

        // Warp the noise into a half-height trapezoid and motion-blur it.

        int halfHeight = noiseHeight / 2;
        Canvas warpCanvas = bitmapPool.getCanvas(hNoise);
        // Maps the noise rectangle onto a trapezoid of half its height whose bottom edge is 14
        // noise widths wide, centred on the top edge's middle.
        matrix.setPolyToPoly(new float[] {
                    0, 0, noiseWidth, 0, noiseWidth, noiseHeight, 0, noiseHeight,
                },
                0,
                new float[] {
                        0, 0, noiseWidth, 0, noiseWidth / 2 + noiseWidth * 7, halfHeight,
                        noiseWidth / 2 - noiseWidth * 7, halfHeight,
                },
                0,
                4);
        ImageEffects.initPaint(paint);
        paint.setFilterBitmap(true);
        warpCanvas.drawBitmap(noiseBitmap, matrix, paint);
        bitmapPool.free(noiseBitmap);

        // Blurs the warped noise at angle 0 over 12 pixels.
        motionBlur.distance = 12;
        motionBlur.angle = ImageEffects.toRadians(0);
        Bitmap noiseWarpedBlurred = motionBlur.applyMotionBlur(hNoise, true);

        // Scale up the noise data and use it to distort the source image.

        Bitmap noiseSized = bitmapPool.getCompatible(mainCrop);
        // Doubling brings the half-size noise back to about the crop's size.
        matrix.setScale(2, 2);
        bitmapPool.getCanvas(noiseSized).drawBitmap(
                noiseWarpedBlurred, matrix, paint);
        bitmapPool.free(noiseWarpedBlurred);
        bitmapPool.freeIntArray(noise);

        int[] noiseBits = bitmapPool.obtainIntArray(width * height);
        noiseSized.getPixels(noiseBits, 0, width, 0, 0, width, height);
        bitmapPool.free(noiseSized);

        int[] tempCropBits = bitmapPool.obtainIntArray(width * height);
        int[] mainCropBits = bitmapPool.obtainIntArray(width * height);
        // The flipped copy, blurred at 90 degrees over 10 pixels, is the source that the
        // reflection samples from.
        Bitmap flipped = ImageEffects.flip(mainCrop, true);
        motionBlur.distance = 10;
        motionBlur.angle = ImageEffects.toRadians(90);
        Bitmap blurredFlipped = motionBlur.applyMotionBlur(flipped, true);
        blurredFlipped.getPixels(tempCropBits, 0, width, 0, 0, width, height);
        bitmapPool.free(blurredFlipped);

        for (int i = 0; i < height - 14; ++i) {
            for (int k = 0; k < width; ++k) {
                int noiseOffset = i * width + k;
                // The noise's low byte moves each sample by up to 10 pixels sideways and 100 rows
                // vertically; a byte of 191 gives 64, so 5 pixels right and 50 rows down.
                int offsetX = k + (((noiseBits[noiseOffset] & 0xFF) - 127) * 20 >> 8);
                int offsetY = i + (((noiseBits[noiseOffset] & 0xFF) - 127) * 200 >> 8);
                // Clamp horizontally, reflect at the bottom edge.
                if (offsetX < 0) offsetX = 0;
                if (offsetX >= width) offsetX = width - 1;
                if (offsetY >= height - 14) {
                    // Targets past the last reflection row fold back, so with limit L a target of
                    // L+3 reads row L-4.
                    offsetY = (height - 14) - 1 - (offsetY - (height - 14));
                }
                // Clamps at the top after folding, which also catches targets that fold past row
                // 0.
                if (offsetY < 0) offsetY = 0;
                noiseOffset = offsetY * width + offsetX;
                mainCropBits[i * width + k] = tempCropBits[noiseOffset];
            }
        }
        Bitmap reflection = bitmapPool.getCompatible(mainCrop);
        reflection.setPixels(mainCropBits, 0, width, 0, 0, width, height - 14);
        bitmapPool.freeIntArray(tempCropBits);
        bitmapPool.freeIntArray(mainCropBits);
        bitmapPool.freeIntArray(noiseBits);

        matrix3.setScale(1, height);
        noiseGradient.setLocalMatrix(matrix3);
        ImageEffects.initPaint(paint);
        paint.setXfermode(srcAtopXfermode);
        paint.setShader(noiseGradient);
        paint.setStyle(Paint.Style.FILL);
        bitmapPool.getCanvas(reflection).drawPaint(paint);

        // Asks the runtime to collect garbage before the full-size result is allocated.
        System.gc();

        // Stack the crop and its distorted reflection vertically.

        Bitmap finalBitmap = bitmapPool.getDefault(width, height * 2 - 14);
        Canvas finalCanvas = bitmapPool.getCanvas(finalBitmap);

        ImageEffects.initPaint(paint);

        finalCanvas.drawBitmap(mainCrop, 0, 0, paint);
        finalCanvas.drawBitmap(reflection, 0, height, paint);

        bitmapPool.free(reflection);
        // mainCrop is freed only when it was cropped here; the caller's bitmap is left alone.
        if (mainCrop != sourceBitmap) {
            bitmapPool.free(mainCrop);
        }

        return finalBitmap;
    }

    public static class SlotPool {
        public int cursor = -1;
        public PoolSlot[] slots;

        public SlotPool(int size) {
            slots = new PoolSlot[size];
            for (int i = 0; i < size; i++) {
                slots[i] = new PoolSlot();
            }
        }
    }


    public static class PoolSlot {
    }


}
