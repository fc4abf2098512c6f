/*
 * A single shared instance exposing fixed English labels, read through get.
 */
package util;

/** Words the ad and promotion views show. */
public final class Strings {
    private static final Strings INSTANCE = new Strings();

    public final String more = "More";

    private Strings() {
    }

    public static Strings get() {
        return INSTANCE;
    }
}
