/*
 * Two small helpers: joining strings with one StringBuilder, and building a LinearLayout already
 * set to an orientation.
 */
package text;

import android.content.Context;
import android.widget.LinearLayout;

public final class StringUtils {
    private StringUtils() {
    }

    /** The parts joined; a null part reads "null", as with +. */
    public static String concat(String... parts) {
        StringBuilder sb = new StringBuilder();
        for (String part : parts) {
            sb.append(part);
        }
        return sb.toString();
    }

    public static LinearLayout createLinearLayout(Context context, int orientation) {
        LinearLayout layout = new LinearLayout(context);
        // orientation takes LinearLayout.HORIZONTAL or LinearLayout.VERTICAL.
        layout.setOrientation(orientation);
        return layout;
    }
}
