/*
 * Records each size change in fields and posts one Runnable that hands them to the listener, so
 * the listener never runs inside onSizeChanged itself.
 */
package cmn;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An ImageView that reports its size changes to a listener.
 */
public class CompatImageView extends ImageView {

    public interface OnSizeChangedListener {
        void onSizeChanged(int w, int h, int oldW, int oldH);
    }

    public OnSizeChangedListener onSizeChangedListener;

    public CompatImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnSizeChangedListener(OnSizeChangedListener listener) {
        onSizeChangedListener = listener;
    }

    private int w, h, oldW, oldH;

    /**
     * Reports the last size change. Posted, so the listener runs after the layout pass and views it
     * adds are laid out.
     */
    private final Runnable notifySizeChanged = () -> {
        if (onSizeChangedListener != null) {
            onSizeChangedListener.onSizeChanged(w, h, oldW, oldH);
        }
    };

    @Override
    public void onSizeChanged(int w, int h, int oldW, int oldH) {
        super.onSizeChanged(w, h, oldW, oldH);
        this.w = w;
        this.h = h;
        this.oldW = oldW;
        this.oldH = oldH;
        // Removing before posting keeps at most one report pending. Several changes before it runs
        // give one call with the latest sizes, e.g. 100×50 then 200×80 reports only 200×80 with
        // old 100×50.
        removeCallbacks(notifySizeChanged);
        post(notifySizeChanged);
    }
}
