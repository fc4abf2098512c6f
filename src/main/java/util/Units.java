/*
 * Holds the screen density, from system resources until init sets the app's; dpToPx rounds, so 2.5
 * dp at density 1.5 gives 3.75, which rounds to 4 px.
 */
package util;

import android.content.Context;
import android.content.res.Resources;

/** Density-independent pixels to pixels. */
public final class Units {
    public static float density = Resources.getSystem().getDisplayMetrics().density;

    private Units() {
    }

    public static void init(Context context) {
        density = context.getResources().getDisplayMetrics().density;
    }

    public static int dpToPx(float dp) {
        return Math.round(dp * density);
    }
}
