/*
 * Wraps one SharedPreferences so CachedPref.read implementations see only getLong and getInt, each
 * returning the default when the key is missing.
 */
package util;

import android.content.SharedPreferences;

/** Typed reads from one preferences file. */
public class PrefReader {
    public final SharedPreferences prefs;

    public PrefReader(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public long getLong(String key, long defaultValue) {
        return prefs.getLong(key, defaultValue);
    }

    public int getInt(String key, int defaultValue) {
        return prefs.getInt(key, defaultValue);
    }
}
