package app.format;

/**
 * Stand-in for the ad engine's ad formats.
 */
public enum AdFormat {
    BANNER
}
