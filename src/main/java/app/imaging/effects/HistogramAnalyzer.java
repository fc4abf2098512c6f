package app.imaging.effects;

import android.graphics.Bitmap;

import app.image.BitmapPool;

import java.util.Arrays;

public class HistogramAnalyzer {

    public LevelsAdjustment levels;
    public int[] histogram = new int[256];
    public int[][] channelHistograms = new int[3][256];

    public void analyze(Bitmap bitmap) {
        // Computes a levels adjustment that maps the 3rd and 97th percentile to 0 and 255.
        // Every 4th pixel of every 4th row is sampled into a grayscale histogram and
        // one histogram per RGB channel.

        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int pixelCount = width * height;
        // The pooled array may be longer than pixelCount, and only the first pixelCount entries
        // are used. It goes back to the pool at the end.
        int[] pixels = BitmapPool.getInstance().obtainIntArray(pixelCount);

        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);

        Arrays.fill(histogram, 0);
        for (int[] channelHistogram : channelHistograms) {
            Arrays.fill(channelHistogram, 0);
        }
        for (int y = 0; y < height; y+=4) {
            int baseI = y * width;
            for (int i = baseI, e = baseI + width; i < e; i+=4) {
                // In an ARGB int the low byte is blue, then green, then red. Alpha is ignored, and
                // the average stays within 0..255.
                int gray = ((pixels[i] & 0xff) + ((pixels[i] >> 8) & 0xff) + ((pixels[i] >> 16) & 0xff)) / 3;
                ++histogram[gray];
                ++channelHistograms[0][(pixels[i] >> 16) & 0xff];
                ++channelHistograms[1][(pixels[i] >> 8) & 0xff];
                ++channelHistograms[2][(pixels[i] >> 0) & 0xff];
            }
        }

        LevelRange mainLevels = computeRange(histogram);
        levels = new LevelsAdjustment();
        levels.blackPoint = mainLevels.blackPoint;
        levels.gain = mainLevels.gain;
        levels.channelBlackPoints = new float[3];
        levels.channelGains = new float[3];

        for (int i = 0; i < 3; ++i) {
            LevelRange computedLevels = computeRange(channelHistograms[i]);
            levels.channelBlackPoints[i] = computedLevels.blackPoint;
            levels.channelGains[i] = computedLevels.gain;
        }

        BitmapPool.getInstance().freeIntArray(pixels);
    }

    public static LevelRange computeRange(int[] values) {
        // Produce a cumulative frequency histogram.
        int total = 0;
        // Assumes values has at most 256 entries.
        int[] cumulative = new int[256];
        for (int i = 0; i < values.length; ++i) {
            total += values[i];
            cumulative[i] = total;
        }

        // Binary search in that histogram for the 3rd and 97th percentile.
        int minTarget = total * 3 / 100;
        int maxTarget = total * 97 / 100;
        int minEntry = Arrays.binarySearch(cumulative, minTarget);
        if (minEntry < 0) minEntry = -(minEntry + 1);
        int maxEntry = Arrays.binarySearch(cumulative, maxTarget);
        if (maxEntry < 0) maxEntry = -(maxEntry + 1);

        // Compute level adjustments that move these percentiles to min/max.
        if (++maxEntry <= minEntry) {
            // Ensure minimum level separation in the odd case that all input pixels are of identical color.
            // Otherwise, this scenario would divide by zero.
            maxEntry = minEntry + 1;
        }

        LevelRange adjustedLevels = new LevelRange();

        // For example, bins 20..220 give gain 255/200 = 1.275 and blackPoint 107/200 - 0.5 =
        // 0.035. LevelsAdjustment then maps 20 to about 0 and 220 to about 255.
        adjustedLevels.blackPoint = (127 - minEntry) / (float) (maxEntry - minEntry) - 0.5f;
        adjustedLevels.gain = 255f / (maxEntry - minEntry);
        return adjustedLevels;
    }

    public static class LevelRange {

        public float blackPoint;
        public float gain;

    }
}
