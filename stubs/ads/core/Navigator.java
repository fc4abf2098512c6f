package ads.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import lib.core.MoreAppsScreen;
import ui.banner.MoreRequest;

/**
 * Stand-in for the ad engine's navigation: a more-apps request opens the placeholder promo screen
 * (lib.core.MoreAppsScreen) with its source; contexts are used as they are.
 */
public final class Navigator {
    private Navigator() {
    }

    public static Context wrap(Context context) {
        return context;
    }

    public static void openMore(Activity activity, MoreRequest request) {
        Log.d("Navigator", "more apps from " + request.source);
        MoreAppsScreen.open(activity, request.source);
    }
}
