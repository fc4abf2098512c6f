package ads.core;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Stand-in for the ad engine's own (house) banner: a solid placeholder labelled "Ad".
 */
public class HouseBanner extends BannerAdapter {
    public final Context context;

    public HouseBanner(Context context, BannerConfig config) {
        this.context = context;
    }

    @Override
    public Banner createBanner(int width, int height) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(0xff3f51b5);
        return new Banner(view, "house");
    }
}
