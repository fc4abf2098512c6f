/*
 * Re-exports the SCMView attribute array and its adName, adWidth and adHeight indices from the
 * app's R class.
 */
package res;

import com.zalnonex.square.R;

/** Attribute sets of the app's custom views (values/attrs.xml). */
public final class Styleable {
    public static final int[] SCMView = R.styleable.SCMView;
    public static final int SCMView_adName = R.styleable.SCMView_adName;
    public static final int SCMView_adWidth = R.styleable.SCMView_adWidth;
    public static final int SCMView_adHeight = R.styleable.SCMView_adHeight;

    private Styleable() {
    }
}
