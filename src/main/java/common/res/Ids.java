/*
 * Re-exports two R.id values as constants under common.res.
 */
package common.res;

import com.zalnonex.square.R;

/** View ids the paged photo list looks up. */
public final class Ids {
    public static final int ImageView01 = R.id.ImageView01;
    public static final int retry = R.id.retry;

    private Ids() {
    }
}
