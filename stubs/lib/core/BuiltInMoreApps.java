package lib.core;

import android.app.Activity;

/**
 * Stand-in for the ad engine's built-in more-apps list: opens the same placeholder screen.
 */
public final class BuiltInMoreApps implements MoreApps {
    public static final BuiltInMoreApps INSTANCE = new BuiltInMoreApps();

    private BuiltInMoreApps() {
    }

    @Override
    public void open(Activity from) {
        MoreAppsScreen.open(from, "builtin");
    }
}
