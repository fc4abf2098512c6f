package com.facebook;

import android.app.ActivityThread;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * Stand-in for the Facebook SDK's FacebookSdk. Where the SDK's init provider hands it
 * the application context, the stand-in takes the process's current application; the app id and
 * the auto-logging switch come from the manifest's meta-data.
 */
public final class FacebookSdk {
    private FacebookSdk() {
    }

    /**
     * Needs no sdkInitialize call, while the SDK's getApplicationContext throws until the SDK is
     * initialized.
     */
    public static Context getApplicationContext() {
        return ActivityThread.currentApplication();
    }

    public static String getApplicationId() {
        Bundle meta = metaData();
        return meta == null ? null : meta.getString("com.facebook.sdk.ApplicationId");
    }

    public static boolean getAutoLogAppEventsEnabled() {
        Bundle meta = metaData();
        // Reads only the manifest; the SDK also honours a runtime setAutoLogAppEventsEnabled
        // override.
        return meta == null || meta.getBoolean("com.facebook.sdk.AutoLogAppEventsEnabled", true);
    }

    public static Bundle metaData() {
        try {
            Context context = getApplicationContext();
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
