/*
 * Serves the stored value at once and refreshes it in the background: when it is stale, get starts
 * fetch, whose callback stores the result with write and stamps KEY_TIME. The fetching flag,
 * guarded by the object's lock, keeps one fetch in flight at a time.
 */
package util;

import android.content.Context;
import android.content.SharedPreferences;

import common.Dispatcher;

/**
 * A value kept in its own preferences file and fetched again when older than its time to live.
 * Subclasses say how it is fetched, written and read.
 */
public abstract class CachedPref {
    /** When the stored value was fetched, in wall-clock milliseconds. */
    public static final String KEY_TIME = "pref_time";

    public final String prefName;
    public final long ttlMillis;
    public boolean fetching;

    public CachedPref(String prefName, long ttlMillis) {
        this.prefName = prefName;
        this.ttlMillis = ttlMillis;
    }

    public abstract void write(SharedPreferences.Editor editor, Object value);

    /** The stored value; missing keys read as defaults, so it is never null. */
    public abstract Object read(PrefReader reader);

    /** Fetches a fresh value and hands it to the callback, on any thread. */
    public abstract void fetch(ResultCallback cb);

    public SharedPreferences prefs() {
        return Dispatcher.INSTANCE.context.getSharedPreferences(prefName, Context.MODE_PRIVATE);
    }

    /** The stored value; one older than the time to live (or none) is fetched again meanwhile. */
    public Object get() {
        SharedPreferences prefs = prefs();
        Object value = read(new PrefReader(prefs));
        // A missing time reads as 0, so the age is about the current time and the value counts as
        // stale; a negative age, from a time stamped ahead of the clock, also forces a fetch. With
        // a one-hour time to live, an age of 30 minutes returns the stored value and one of 61
        // minutes fetches.
        long age = System.currentTimeMillis() - prefs.getLong(KEY_TIME, 0);
        synchronized (this) {
            if (fetching || (age >= 0 && age < ttlMillis)) {
                return value;
            }
            fetching = true;
        }
        fetch(new ResultCallback() {
            @Override
            public void onResult(Object result) {
                SharedPreferences.Editor editor = prefs().edit();
                write(editor, result);
                editor.putLong(KEY_TIME, System.currentTimeMillis()).apply();
                synchronized (CachedPref.this) {
                    fetching = false;
                }
            }
        });
        return value;
    }
}
