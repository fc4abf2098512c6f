package ads.core;

import app.format.AdFormat;

/**
 * Stand-in for the ad engine's mediation, with no ad network: a load answers `fill`, which is
 * null ("no fill") unless a test sets it.
 */
public class MediationLoader {
    public static MediationLoader instance;

    public BannerAdapter fill;

    public void load(AdFormat format, Integer maxAge, String placement, MediationBannerCallback callback) {
        callback.deliver(fill);
    }
}
