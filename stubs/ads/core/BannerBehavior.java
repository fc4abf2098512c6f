package ads.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Stand-in for the ad engine's banner behaviour: what a banner view hands its controller, and the
 * view side the controller drives (Host).
 */
public interface BannerBehavior {
    void resume();

    void pause();

    void measure(int widthSpec, int heightSpec);

    void loadBanner();

    void onRefresh();

    interface Host {
        Context getContext();

        boolean isInEditMode();

        /** Measures the view to the two EXACTLY specs, children included. */
        void setMeasuredDimension(int widthSpec, int heightSpec);

        boolean removeCallbacks(Runnable action);

        boolean post(Runnable action);

        int getWidth();

        int getHeight();

        /** Shows the view as the banner; null clears it. */
        void setBannerView(View view, FrameLayout.LayoutParams params);

        boolean isVisible();
    }
}
