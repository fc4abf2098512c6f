/*
 * Turns a black point and gain into a ColorMatrix, one pair for all colour channels or, when
 * channelBlackPoints is set, one pair per channel, with alpha unchanged.
 */
package app.imaging.effects;

import android.graphics.ColorMatrix;

public class LevelsAdjustment {

    public float blackPoint = 0f;
    public float gain = 1f;
    public float[] channelBlackPoints;
    public float[] channelGains;

    public void applyTo(ColorMatrix matrix) {
        float[] colorMatrix;
        // Scale each channel around 127 and shift it by the black point.
        if (channelBlackPoints == null) {
            // With gain 2 and blackPoint 0 the offset is -127, so 127 stays 127 and 100 becomes
            // 73.
            float translation = blackPoint * 255f + 127f - 127f * gain;
            colorMatrix = new float[]{
                    gain, 0, 0, 0, translation,
                    0, gain, 0, 0, translation,
                    0, 0, gain, 0, translation,
                    0, 0, 0, 1, 0,
            };
        } else {
            // Both per-channel arrays need at least three entries, in red, green, blue order.
            float[] xlate = new float[3];
            for (int i = 0; i < 3; ++i) {
                xlate[i] = channelBlackPoints[i] * 255f + 127f - channelGains[i] * 127f;
            }
            colorMatrix = new float[]{
                    channelGains[0], 0, 0, 0, xlate[0],
                    0, channelGains[1], 0, 0, xlate[1],
                    0, 0, channelGains[2], 0, xlate[2],
                    0, 0, 0, 1, 0,
            };
        }
        matrix.set(colorMatrix);
    }
}
