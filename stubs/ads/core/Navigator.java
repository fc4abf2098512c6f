package ads.core;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import ui.banner.MoreRequest;

/**
 * Stand-in for the ad engine's navigation: no more-apps screen of its own, so each request is
 * logged and kept in memory; contexts are used as they are.
 */
public final class Navigator {
    public static final List<MoreRequest> opened = Collections.synchronizedList(new ArrayList<MoreRequest>());

    private Navigator() {
    }

    public static Context wrap(Context context) {
        return context;
    }

    public static void openMore(Activity activity, MoreRequest request) {
        Log.d("Navigator", "more apps from " + request.source);
        opened.add(request);
    }
}
