/*
 * Holds one shared instance with the application context and a background handler that is started
 * lazily for the ad code. init must run before getPrefs, which opens the private ad_prefs file
 * from that context. ensureInitialized starts the HandlerThread once, and Handlers.post sends work
 * to it.
 */
package common;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

/**
 * The ad code's background thread and preferences. Bootstrap.init hands it the app's context; the
 * thread starts on first use.
 */
public final class Dispatcher {
    public static final Dispatcher INSTANCE = new Dispatcher();
    public static final String PREFS = "ad_prefs";

    public Context context;
    public volatile Handler handler;

    private Dispatcher() {
    }

    public void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    /**
     * Synchronized so that concurrent first calls start only one thread; handler is volatile so
     * other threads see it once it is set.
     */
    public synchronized void ensureInitialized() {
        if (handler == null) {
            HandlerThread thread = new HandlerThread("Dispatcher");
            thread.start();
            handler = new Handler(thread.getLooper());
        }
    }

    public Prefs getPrefs() {
        return new Prefs(context.getSharedPreferences(PREFS, Context.MODE_PRIVATE));
    }

    public static void apply(PrefsEditor editor) {
        editor.editor.apply();
    }

    public static final class Handlers {
        private Handlers() {
        }

        /** False when there is no handler or its thread has quit. */
        public static boolean post(Handler handler, Runnable task) {
            return handler != null && handler.post(task);
        }
    }
}
