/*
 * Static logging helpers that write under the tag Log2, plus small utilities for dismissing
 * dialogs, making file-safe names and hashing strings.
 */
package logging;

import android.app.Dialog;
import android.util.Log;

import common.LogLevel;

/**
 * The app's log: messages go to the Android log under one tag.
 */
public final class Log2 {
    public static final String TAG = "Log2";

    /** Wall-clock time of the last clock change seen; cached data fetched before it is stale. */
    public static long invalidationTime;

    private Log2() {
    }

    public static void log(LogLevel level, String message) {
        // String.valueOf turns a null message into "null" rather than throwing.
        Log.println(level.priority, TAG, String.valueOf(message));
    }

    public static void logMessage(String message) {
        log(LogLevel.INFO, message);
    }

    public static void warn(String message) {
        log(LogLevel.WARN, message);
    }

    public static void warn(String message, Throwable e) {
        Log.w(TAG, message, e);
    }

    public static void logError(String message) {
        log(LogLevel.ERROR, message);
    }

    public static void logError(String message, Throwable e) {
        Log.e(TAG, message, e);
    }

    /** Dismisses a dialog whose window may already be gone. */
    public static void dismissDialog(Dialog dialog) {
        try {
            // A RuntimeException from dismiss is logged as a warning with its stack trace instead
            // of propagating.
            dialog.dismiss();
        } catch (RuntimeException e) {
            warn("dismissDialog", e);
        }
    }

    /** Keeps letters, digits, '-' and '_'; every other character becomes '_'. */
    public static String safeName(String name) {
        // Each disallowed character is replaced one for one, so "my photo.jpg" becomes
        // "my_photo_jpg" with the same length.
        return name.replaceAll("[^A-Za-z0-9_-]", "_");
    }

    /** A 64-bit FNV-1a hash of the string's characters. */
    public static long hash(String s) {
        long h = 0xcbf29ce484222325L;
        for (int i = 0; i < s.length(); i++) {
            // Each UTF-16 char is XORed whole rather than byte by byte, and the multiplication
            // wraps modulo 2^64.
            h = (h ^ s.charAt(i)) * 0x100000001b3L;
        }
        return h;
    }
}
