/*
 * Re-exports the action-bar loading layout id as a constant.
 */
package lib.kit.image.res;

import com.zalnonex.square.R;

/** Layout ids of the editor screen. */
public final class LayoutRes {
    public static final int actionbar_loading = R.layout.actionbar_loading;

    private LayoutRes() {
    }
}
