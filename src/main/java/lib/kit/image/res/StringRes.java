/*
 * Re-exports the share, save and external-storage error string ids for the editor screen.
 */
package lib.kit.image.res;

import com.zalnonex.square.R;

/** String ids of the editor screen. */
public final class StringRes {
    public static final int menu_share = R.string.menu_share;
    public static final int save = R.string.save;
    public static final int external_storage_error = R.string.external_storage_error;

    private StringRes() {
    }
}
