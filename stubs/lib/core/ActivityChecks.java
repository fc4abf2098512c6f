package lib.core;

import android.app.Activity;
import android.content.pm.PackageManager;

import logging.Log2;

/**
 * Stand-in for the ad engine's activity check: warns when the activity is not declared in the
 * manifest.
 */
public final class ActivityChecks {
    private ActivityChecks() {
    }

    public static void check(Activity activity) {
        try {
            activity.getPackageManager().getActivityInfo(activity.getComponentName(), 0);
        } catch (PackageManager.NameNotFoundException e) {
            Log2.warn("Activity not in the manifest: " + activity.getComponentName());
        }
    }
}
