/*
 * Exposes the IconAdUnit attribute array and the index of its adIconDimension entry, both taken
 * from the app's R class.
 */
package apptools.res;

import com.zalnonex.square.R;

/** Attribute sets of the ad views (values/attrs.xml). */
public final class StyleRes {
    public static final int[] IconAdUnit = R.styleable.IconAdUnit;
    public static final int IconAdUnit_adIconDimension = R.styleable.IconAdUnit_adIconDimension;

    private StyleRes() {
    }
}
