package ads.core;

import android.app.Activity;

/**
 * Stand-in for the ad engine's exit-ad listener: the activity left with back finishes when its
 * exit ad closes.
 */
public class BackPressAdListener implements AdHelper.Listener {
    public final Activity activity;

    public BackPressAdListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        activity.finish();
    }
}
