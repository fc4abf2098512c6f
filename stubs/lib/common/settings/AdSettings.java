package lib.common.settings;

/**
 * Stand-in for the ad engine's ad switch (off for paying users in the real engine): ads are on
 * unless a developer (or a test) clears enabled.
 */
public final class AdSettings {
    public static boolean enabled = true;

    private AdSettings() {
    }

    public static boolean areAdsEnabled() {
        return enabled;
    }
}
