/*
 * onLayout does all the work. It reads offset, which a drag moves directly and a fling moves
 * through the OverScroller, and clamps it to 0..maxOffset. It then works out the positions in
 * sight, drops child views outside them into recycled, and adds views for the missing ends through
 * obtainView. Finally it places each child at its position times itemWidth, minus offset. Gestures
 * and data changes only update offset or dataChanged and call requestLayout.
 */
package cmn;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.SoundEffectConstants;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A list that shows its adapter's items in one row, all as wide as the first, and scrolls
 * sideways by drag and fling. Only the items in sight have views; views that leave are reused for
 * items that come in, and an item keeps its view while it stays in sight. A tap on an item goes to
 * the OnItemClickListener.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {

    public interface OnItemClickListener {
        void onItemClick(HorizontalListView parent, View view, int position, long id);
    }

    public ListAdapter adapter;
    public OnItemClickListener onItemClickListener;
    /** The scroll position in pixels: the left edge of the row in sight. */
    public int offset;
    /**
     * Width used for every item, taken from the first view obtainView measures; 0 means not yet
     * known.
     */
    public int itemWidth;
    /** The position of the first child. */
    public int firstPosition;
    /**
     * Set by the observer so the next onLayout discards every child and asks the adapter afresh.
     */
    public boolean dataChanged;
    public final List<View> recycled = new ArrayList<>();
    public final OverScroller scroller;
    public final GestureDetector gestureDetector;

    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        scroller = new OverScroller(context);
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // A touch stops any fling; returning true lets GestureDetector go on to report
                // scrolls and flings for this gesture.
                scroller.forceFinished(true);
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Keeps the parent from taking over the gesture once a sideways drag has started.
                getParent().requestDisallowInterceptTouchEvent(true);
                // distanceX is the old position minus the new one, so dragging the finger left is
                // positive and moves the row forward.
                offset += (int) distanceX;
                requestLayout();
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                // Velocity is negated for the same reason as in onScroll. The fling is bounded to
                // 0..maxOffset, and onLayout reads its position frame by frame.
                scroller.fling(offset, 0, (int) -velocityX, 0, 0, maxOffset(), 0, 0);
                requestLayout();
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                for (int i = 0; i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
                        int position = firstPosition + i;
                        performItemClick(child, position, adapter.getItemId(position));
                        return true;
                    }
                }
                return false;
            }
        });
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Reset so the first item of the new adapter sets the width and the row starts at its left
        // end.
        offset = 0;
        itemWidth = 0;
        recycled.clear();
        observer.onChanged();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        onItemClickListener = listener;
    }

    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (onItemClickListener == null) {
            return false;
        }
        playSoundEffect(SoundEffectConstants.CLICK);
        onItemClickListener.onItemClick(this, view, position, id);
        return true;
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Clamped later in onLayout; e.g. position 3 with itemWidth 100 gives offset 300, and with
        // itemWidth still 0 it gives 0.
        offset = position * itemWidth;
        requestLayout();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return gestureDetector.onTouchEvent(event) || super.onTouchEvent(event);
    }

    public int maxOffset() {
        int count = adapter == null ? 0 : adapter.getCount();
        // E.g. 10 items 100 px wide in a 350 px view give 1000 − 350 = 650; if all items fit, the
        // result is 0.
        return Math.max(0, count * itemWidth - getWidth());
    }

    public void recycle(int index) {
        recycled.add(getChildAt(index));
        removeViewInLayout(getChildAt(index));
    }

    /** The item's view, measured, reusing a view that left sight. */
    public View obtainView(int position) {
        // Hands the adapter the last view on the reuse list; the adapter may fill it or return a
        // new one.
        View child = adapter.getView(position, recycled.isEmpty() ? null : recycled.remove(recycled.size() - 1), this);
        LayoutParams params = child.getLayoutParams();
        if (params == null) {
            params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        }
        // Width is left free, and height follows the list's height minus padding, as params.height
        // asks.
        child.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                getChildMeasureSpec(MeasureSpec.makeMeasureSpec(getHeight(), MeasureSpec.EXACTLY),
                        getPaddingTop() + getPaddingBottom(), params.height));
        child.setLayoutParams(params);
        if (itemWidth == 0) {
            // At least 1, so the divisions in onLayout never divide by zero.
            itemWidth = Math.max(1, child.getMeasuredWidth());
        }
        return child;
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        int count = adapter == null ? 0 : adapter.getCount();
        // On a data change or an empty adapter every child goes to recycled, so the positions are
        // rebuilt from scratch.
        if (dataChanged || count == 0) {
            dataChanged = false;
            while (getChildCount() > 0) {
                recycle(0);
            }
        }
        if (count == 0) {
            return;
        }
        if (itemWidth == 0) {
            // Measures item 0 only to learn itemWidth, then parks its view in recycled for reuse.
            recycled.add(obtainView(0));
        }
        if (scroller.computeScrollOffset()) {
            offset = scroller.getCurrX();
            // The fling is still running, so another layout is posted to read its next position.
            post(this::requestLayout);
        }
        offset = Math.max(0, Math.min(offset, maxOffset()));
        int from = offset / itemWidth;
        // E.g. offset 250, width 350, itemWidth 100: from = 2 and to = (250 + 349) / 100 = 5, so
        // positions 2 to 5 are in sight.
        int to = Math.min(count - 1, (offset + getWidth() - 1) / itemWidth);
        // Views of items out of sight go to the reuse list.
        while (getChildCount() > 0 && (firstPosition < from || firstPosition > to)) {
            recycle(0);
            firstPosition++;
        }
        while (getChildCount() > 0 && firstPosition + getChildCount() - 1 > to) {
            recycle(getChildCount() - 1);
        }
        if (getChildCount() == 0) {
            firstPosition = from;
        }
        // Prepends views until the first child is at from, then appends until the last is at to;
        // views already in place are kept.
        while (firstPosition > from) {
            firstPosition--;
            View child = obtainView(firstPosition);
            addViewInLayout(child, 0, child.getLayoutParams(), true);
        }
        while (firstPosition + getChildCount() - 1 < to) {
            View child = obtainView(firstPosition + getChildCount());
            addViewInLayout(child, -1, child.getLayoutParams(), true);
        }
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // With the numbers above, position 2 starts at padding + 200 − 250, so it begins 50 px
            // left of the edge and is partly hidden.
            int x = getPaddingLeft() + (firstPosition + i) * itemWidth - offset;
            child.layout(x, getPaddingTop(), x + itemWidth, getPaddingTop() + child.getMeasuredHeight());
        }
    }
}
