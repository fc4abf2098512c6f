/*
 * Builds a tone curve from control points and samples it into a table of 256 output levels.
 * setStrength replaces the points with a four-point S-curve. toTable computes one slope per point,
 * then walks the levels in order. For each level it evaluates the cubic Hermite segment that
 * contains it and clamps the rounded result to 0..255.
 */
package lib.photo.core.image.effects;

/**
 * A tone curve: a smooth monotone-where-possible curve through control points, both
 * coordinates in 0..1, turned into a 256-entry lookup table of levels 0..255.
 */
public class ToneCurve {

    /** A control point; x is the input level and y the output level, both in 0..1. */
    public static class Point {
        public final float x;
        public final float y;

        public Point(float x, float y) {
            this.x = x;
            this.y = y;
        }
    }

    /** Control points in increasing x. The default is the identity. */
    public Point[] points = new Point[]{new Point(0, 0), new Point(1, 1)};

    /**
     * Sets an S-curve that darkens the shadows and lightens the highlights; strength 0 is the
     * identity, and 1 moves the quarter points by 0.08.
     */
    public void setStrength(float strength) {
        // With strength 1 the inner points become (0.25, 0.17) and (0.75, 0.83); a negative
        // strength bends the curve the other way.
        points = new Point[]{
                new Point(0, 0),
                new Point(0.25f, 0.25f - 0.08f * strength),
                new Point(0.75f, 0.75f + 0.08f * strength),
                new Point(1, 1),
        };
    }

    /**
     * Returns the curve sampled at the 256 levels. Levels before the first or after the last
     * control point take that point's value.
     */
    public int[] toTable() {
        // Needs at least one point, in increasing x; with a single point every level takes its y.
        int n = points.length;
        // Monotone cubic Hermite slopes (Fritsch-Carlson): no overshoot between the points.
        float[] secants = new float[Math.max(0, n - 1)];
        for (int i = 0; i < n - 1; i++) {
            float dx = points[i + 1].x - points[i].x;
            // Points with equal x get a zero secant instead of a division by zero.
            secants[i] = dx > 0 ? (points[i + 1].y - points[i].y) / dx : 0;
        }
        float[] slopes = new float[n];
        for (int i = 0; i < n; i++) {
            if (i == 0) {
                slopes[i] = n > 1 ? secants[0] : 0;
            } else if (i == n - 1) {
                slopes[i] = secants[i - 1];
            } else if (secants[i - 1] * secants[i] <= 0) {
                slopes[i] = 0;
            } else {
                // The harmonic mean of the neighbouring secants; for the strength-1 curve, secants
                // 0.68 and 1.32 give about 0.90 at both inner points.
                slopes[i] = 2 / (1 / secants[i - 1] + 1 / secants[i]);
            }
        }

        int[] table = new int[256];
        // The segment index only moves forward, which works because the levels increase and the
        // points are sorted by x.
        int segment = 0;
        for (int level = 0; level < 256; level++) {
            float x = level / 255f;
            float y;
            if (x <= points[0].x) {
                y = points[0].y;
            } else if (x >= points[n - 1].x) {
                y = points[n - 1].y;
            } else {
                while (x > points[segment + 1].x) {
                    segment++;
                }
                Point p0 = points[segment];
                Point p1 = points[segment + 1];
                float h = p1.x - p0.x;
                float t = (x - p0.x) / h;
                float t2 = t * t;
                float t3 = t2 * t;
                // For the default identity points both slopes are 1 and h is 1, so this reduces to
                // y = t and table[level] = level.
                y = (2 * t3 - 3 * t2 + 1) * p0.y + (t3 - 2 * t2 + t) * h * slopes[segment]
                        + (-2 * t3 + 3 * t2) * p1.y + (t3 - t2) * h * slopes[segment + 1];
            }
            table[level] = Math.max(0, Math.min(255, Math.round(y * 255)));
        }
        return table;
    }
}
