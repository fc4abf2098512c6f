package core.mediation;

/**
 * Stand-in for the ad SDK's mediation errors.
 */
public enum AdError {
    NO_FILL,
    ERROR
}
