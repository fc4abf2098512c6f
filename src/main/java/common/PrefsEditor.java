/*
 * Collects string changes on one editor opened from a Prefs; nothing is saved until
 * Dispatcher.apply calls apply on it.
 */
package common;

import android.content.SharedPreferences;

/** Changes to a preferences file, written by Dispatcher.apply. */
public class PrefsEditor {
    public final SharedPreferences.Editor editor;

    public PrefsEditor(Prefs prefs) {
        this.editor = prefs.prefs.edit();
    }

    public PrefsEditor putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }
}
