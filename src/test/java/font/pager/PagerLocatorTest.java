/*
 * Checks that `PagerLocator.findViewPager` walks up from a view through its parents and returns
 * the first ViewPager it meets, or null when there is none.
 */
package font.pager;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import androidx.viewpager.widget.ViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PagerLocatorTest {

    @Test
    public void findsTheNearestViewPagerAncestor() {
        Context context = RuntimeEnvironment.getApplication();
        ViewPager outer = new ViewPager(context);
        ViewPager inner = new ViewPager(context);
        FrameLayout page = new FrameLayout(context);
        View view = new View(context);
        outer.addView(inner);
        inner.addView(page);
        page.addView(view);
        // With pagers nested, the inner one, two levels up, is the nearest, so it is returned
        // rather than outer.
        assertSame(inner, PagerLocator.findViewPager(view));

        FrameLayout root = new FrameLayout(context);
        View outside = new View(context);
        root.addView(outside);
        // A tree that holds no ViewPager at all gives null.
        assertNull(PagerLocator.findViewPager(outside));
    }
}
