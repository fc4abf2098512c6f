package ads.core;

/**
 * Stand-in for the ad engine's local ad settings: a banner is forced only when a developer (or a
 * test) sets bannerForced.
 */
public class AdSettings {
    public static final AdSettings INSTANCE = new AdSettings();

    public boolean bannerForced;

    public boolean isBannerForced() {
        return bannerForced;
    }
}
