/*
 * Copies the application's theme id onto an activity; an id of 0 means none is named, and the
 * activity then keeps its own theme.
 */
package ui.theme;

import android.app.Activity;

/** Gives a screen the app's theme, the one the manifest names for the application. */
public final class ThemeHelper {
    private ThemeHelper() {
    }

    public static void apply(Activity activity) {
        int theme = activity.getApplicationInfo().theme;
        if (theme != 0) {
            activity.setTheme(theme);
        }
    }
}
