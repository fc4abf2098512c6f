/*
 * Main-thread helpers for other code: a Handler on the main looper that background work posts to,
 * plus request ids, activity lookup and a tablet test.
 */
package util;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.atomic.AtomicInteger;

public final class ThreadUtils {
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Ids start at 0x100 and count up by one: the first nextId call gives 256, the next 257.
     */
    private static final AtomicInteger ids = new AtomicInteger(0x100);

    private ThreadUtils() {
    }

    public static boolean isMainThread() {
        return Looper.myLooper() == Looper.getMainLooper();
    }

    /** A new id, unique in this process, that fits a request code. */
    public static int nextId() {
        return ids.getAndIncrement();
    }

    /** The activity a context belongs to, or null. */
    public static Activity getActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            // A chain that reaches a base context that is not a wrapper without passing an
            // activity gives null.
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }

    public static boolean isTablet(Context context) {
        return context.getResources().getConfiguration().smallestScreenWidthDp >= 600;
    }
}
