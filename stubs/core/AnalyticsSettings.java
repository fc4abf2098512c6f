package core;

/**
 * Stand-in for the analytics library's settings: whether usage counts are kept (on unless turned
 * off).
 */
public class AnalyticsSettings {
    public static final AnalyticsSettings instance = new AnalyticsSettings();
    public boolean enabled = true;

    public boolean isEnabled() {
        return enabled;
    }
}
