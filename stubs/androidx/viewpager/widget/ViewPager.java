package androidx.viewpager.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * Stand-in for androidx.viewpager.widget.ViewPager: the tree uses it only as a type (a parent
 * found by walking up the view tree), so it is a plain container of its pages.
 */
public class ViewPager extends FrameLayout {
    /**
     * Unlike AndroidX's paging ViewGroup, this only stacks its children.
     */
    public ViewPager(Context context) {
        super(context);
    }

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
