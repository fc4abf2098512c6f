/*
 * Static hooks for start-up and fatal errors: initialize does nothing, and onFatalError only
 * writes an error line tagged Platform.
 */
package common;

import android.util.Log;

/**
 * Start-up and fatal-error hooks of the platform layer. The image code needs no native library,
 * so initializing has nothing to do.
 */
public final class Platform {
    private Platform() {
    }

    public static void initialize() {
    }

    /** Called after a fatal error was logged, before the caller throws it. */
    public static void onFatalError() {
        Log.e("Platform", "fatal error");
    }
}
