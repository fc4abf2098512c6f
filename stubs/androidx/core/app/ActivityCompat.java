package androidx.core.app;

import android.app.Activity;

/**
 * Stand-in for androidx.core.app.ActivityCompat: requestPermissions; the answer comes to the
 * activity's onRequestPermissionsResult.
 */
public final class ActivityCompat {
    private ActivityCompat() {
    }

    public static void requestPermissions(Activity activity, String[] permissions, int requestCode) {
        // Skips AndroidX's empty-permission-name check.
        activity.requestPermissions(permissions, requestCode);
    }
}
