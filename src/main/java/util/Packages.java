/*
 * Keeps the application context, never an activity, in a static field; init must run before
 * packageManager or getInstalled, which otherwise fail on the null context.
 */
package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.List;

/** Package access for code that holds no context; Bootstrap.init hands it the app's context. */
public final class Packages {
    private static Context context;

    private Packages() {
    }

    public static void init(Context appContext) {
        context = appContext.getApplicationContext();
    }

    public static PackageManager packageManager() {
        return context.getPackageManager();
    }

    /** The packages installed on the device, with the details the flags ask for. */
    public static List<PackageInfo> getInstalled(int flags) {
        return packageManager().getInstalledPackages(flags);
    }
}
