package lib.core;

import android.app.Activity;

/**
 * Stand-in for the ad engine's way to open a more-apps screen (MoreAppsScreen, BuiltInMoreApps).
 */
public interface MoreApps {
    void open(Activity from);
}
