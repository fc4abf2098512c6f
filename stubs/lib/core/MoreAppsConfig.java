package lib.core;

/**
 * Stand-in for the ad engine's remote more-apps setting: the built-in list is used only when a
 * developer (or a test) sets enabled.
 */
public final class MoreAppsConfig {
    public static final MoreAppsConfig INSTANCE = new MoreAppsConfig();

    public boolean enabled;

    private MoreAppsConfig() {
    }

    public boolean isEnabled() {
        return enabled;
    }
}
