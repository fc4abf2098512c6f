package ads.core;

/**
 * Stand-in for the ad engine's local ad settings. Ads are on (the engine turns them off for paying
 * users; here nobody has paid) unless a developer (or a test) clears enabled; a banner is forced
 * only when one sets bannerForced.
 */
public class AdSettings {
    public static final AdSettings INSTANCE = new AdSettings();

    public static boolean enabled = true;

    public boolean bannerForced;

    public static boolean areAdsEnabled() {
        return enabled;
    }

    public boolean isBannerForced() {
        return bannerForced;
    }
}
