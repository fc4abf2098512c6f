/*
 * Re-exports the photo item and error layout ids as constants under common.res.
 */
package common.res;

import com.zalnonex.square.R;

/** Layout ids the paged photo list inflates. */
public final class Layouts {
    public static final int scm_photo_item = R.layout.scm_photo_item;
    public static final int scm_fb_error = R.layout.scm_fb_error;

    private Layouts() {
    }
}
