/*
 * Exposes one animation id from the app's generated R class as a constant.
 */
package apptools.res;

import com.zalnonex.square.R;

/** Animation ids of the ad views. */
public final class AnimRes {
    public static final int wiggle_icon_anim = R.anim.wiggle_icon_anim;

    private AnimRes() {
    }
}
