package font.pager;

import android.view.View;
import android.view.ViewParent;

import androidx.viewpager.widget.ViewPager;

/**
 * Locates the ViewPager that a View is within, if any.
 */
public class PagerLocator {
	public ViewPager pager;
	public boolean attached;

	/**
	 * Walks up the parent chain and returns the nearest ViewPager ancestor. Returns null once a
	 * parent is not a View, e.g. at the view root.
	 */
	public static ViewPager findViewPager(View view) {
		ViewParent parent = view.getParent();
		if (parent instanceof ViewPager) {
			return (ViewPager) parent;
		} else if (parent instanceof View) {
			return findViewPager((View) parent);
		}
		return null;
	}
}
