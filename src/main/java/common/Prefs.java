package common;

import android.content.SharedPreferences;

/** Reads from a preferences file. */
public class Prefs {
    public final SharedPreferences prefs;

    public Prefs(SharedPreferences prefs) {
        this.prefs = prefs;
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
