/*
 * Thin front for problem reports: report logs at error level through Log2, optionally with a
 * throwable, and warn logs at warning level.
 */
package lib.util;

import logging.Log2;

/**
 * Reports a problem that the code works around: it goes to the app's log as an error (or, with
 * warn, as a warning).
 */
public final class Diagnostics {

    private Diagnostics() {
    }

    public static void report(String message) {
        Log2.logError(message);
    }

    public static void report(String message, Throwable e) {
        Log2.logError(message, e);
    }

    public static void warn(String message) {
        Log2.warn(message);
    }
}
