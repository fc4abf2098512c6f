/*
 * Exposes one string id from the app's generated R class as a constant.
 */
package apptools.res;

import com.zalnonex.square.R;

/** String ids of the ad and notification code. */
public final class StringRes {
    public static final int please_update = R.string.please_update;

    private StringRes() {
    }
}
