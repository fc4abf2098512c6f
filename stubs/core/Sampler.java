package core;

import java.util.Random;

/**
 * Stand-in for the interstitial SDK's impression sampler: a uniform sample in [0, 1).
 */
public final class Sampler {
    private static final Random random = new Random();

    private Sampler() {
    }

    public static synchronized double nextDouble() {
        return random.nextDouble();
    }
}
