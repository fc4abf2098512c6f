package c.g.d;

import android.app.Activity;

/**
 * Stand-in for androidx.core.app.ActivityCompat (obfuscated c.g.d.a): k = requestPermissions; the
 * answer comes to the activity's onRequestPermissionsResult.
 */
public final class a {
    private a() {
    }

    public static void k(Activity activity, String[] permissions, int requestCode) {
        activity.requestPermissions(permissions, requestCode);
    }
}
