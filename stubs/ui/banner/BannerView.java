package ui.banner;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import ads.core.BannerBehavior;
import ads.core.BannerConfig;
import ads.core.BannerController;

/**
 * Stand-in for the ad engine's banner view: a frame whose BannerController measures it and fills
 * it. Measuring, attaching and visibility changes are handed to the controller; its Host is an
 * inner object because View.setMeasuredDimension is final.
 */
public class BannerView extends FrameLayout {
    /** The controller switches on the ordinals: keep this order. */
    public enum Size {
        STANDARD,
        LARGE,
        RESPONSIVE,
        MATCH_PARENT
    }

    public final BannerConfig config = new BannerConfig();

    public final BannerBehavior.Host host = new BannerBehavior.Host() {
        @Override
        public Context getContext() {
            return BannerView.this.getContext();
        }

        @Override
        public boolean isInEditMode() {
            return BannerView.this.isInEditMode();
        }

        @Override
        public void setMeasuredDimension(int widthSpec, int heightSpec) {
            BannerView.super.onMeasure(widthSpec, heightSpec);
        }

        @Override
        public boolean removeCallbacks(Runnable action) {
            return BannerView.this.removeCallbacks(action);
        }

        @Override
        public boolean post(Runnable action) {
            return BannerView.this.post(action);
        }

        @Override
        public int getWidth() {
            return BannerView.this.getWidth();
        }

        @Override
        public int getHeight() {
            return BannerView.this.getHeight();
        }

        @Override
        public void setBannerView(View view, LayoutParams params) {
            removeAllViews();
            if (view != null) {
                addView(view, params);
            }
        }

        @Override
        public boolean isVisible() {
            return isShown();
        }
    };

    public final BannerBehavior controller = new BannerController(host, config);

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        controller.measure(widthSpec, heightSpec);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        controller.resume();
        controller.onRefresh();
    }

    @Override
    protected void onDetachedFromWindow() {
        controller.pause();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onVisibilityChanged(View changedView, int visibility) {
        super.onVisibilityChanged(changedView, visibility);
        if (visibility == VISIBLE) {
            controller.onRefresh();
        }
    }
}
