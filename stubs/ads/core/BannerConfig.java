package ads.core;

import ui.banner.BannerOptions;
import ui.banner.BannerView;

/**
 * Stand-in for the ad engine's banner settings: the banner's size, options and placement, and
 * whether the last load gave a banner.
 */
public class BannerConfig {
    public BannerView.Size widthSize = BannerView.Size.RESPONSIVE;
    public BannerView.Size heightSize = BannerView.Size.RESPONSIVE;
    public BannerOptions options;
    public String placement;
    public boolean mediated;
    public Boolean loaded;

    public void onLoaded(boolean loaded) {
        this.loaded = loaded;
    }
}
