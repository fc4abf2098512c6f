package ads.core;

import android.view.View;

/**
 * Stand-in for the ad engine's banner source: makes a banner view for a size.
 */
public abstract class BannerAdapter {
    public abstract Banner createBanner(int width, int height);

    public static class Banner {
        public final View view;
        public final String name;

        public Banner(View view, String name) {
            this.view = view;
            this.name = name;
        }

        public void resume() {
        }

        public void pause() {
        }
    }
}
