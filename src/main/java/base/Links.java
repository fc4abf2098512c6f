/*
 * Fires an ACTION_VIEW intent for the URL and, when no app takes it, logs a warning instead of
 * throwing.
 */
package base;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import logging.Log2;

/** Opens links in the app that handles them. */
public final class Links {
    private Links() {
    }

    /** Opens the URL in a new task (the context may be no activity); the tag names the caller in the log. */
    public static void open(Context context, String url, String tag) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            // Only ActivityNotFoundException is caught; the tag and URL go into the warning.
            Log2.warn(tag + ": no app opens " + url, e);
        }
    }
}
