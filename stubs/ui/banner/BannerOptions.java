package ui.banner;

/**
 * Stand-in for the ad engine's banner options: how old a cached mediated banner may be.
 */
public class BannerOptions {
    public Integer maxAge;
}
