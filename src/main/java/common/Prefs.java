/*
 * Wraps SharedPreferences for reading; getString returns defaultValue when the key is absent.
 */
package common;

import android.content.SharedPreferences;

import util.PrefReader;

/** Reads from a preferences file. */
public class Prefs extends PrefReader {

    public Prefs(SharedPreferences prefs) {
        super(prefs);
    }

    public String getString(String key, String defaultValue) {
        return prefs.getString(key, defaultValue);
    }
}
