/*
 * One process-wide switch, marked volatile so a write on any thread is seen by reads on others.
 */
package base;

/**
 * Whether the app's optional features are switched on; the Application sets it at start-up.
 */
public final class AppFeatures {
    public static volatile boolean enabled;

    private AppFeatures() {
    }

    public static void setEnabled(boolean on) {
        enabled = on;
    }
}
