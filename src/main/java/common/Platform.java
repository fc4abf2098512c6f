package common;

import android.util.Log;

/**
 * Start-up and fatal-error hooks of the platform layer. The image code needs no native library,
 * so initializing only records that it ran.
 */
public final class Platform {
    public static volatile boolean initialized;

    private Platform() {
    }

    public static void initialize() {
        initialized = true;
    }

    /** Called after a fatal error was logged, before the caller throws it. */
    public static void onFatalError() {
        Log.e("Platform", "fatal error");
    }
}
