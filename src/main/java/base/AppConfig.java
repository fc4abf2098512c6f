/*
 * Keeps the app's package-derived facts and a start counter in one instance. init builds it from
 * the application context, and get returns it, or null until init has run. The constructor reads
 * the package name, version code and manifest meta-data once, while loadCount reads the
 * preferences on each call.
 */
package base;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Canvas;

/**
 * What the app knows of itself: set up once by Bootstrap.init.
 */
public final class AppConfig {
    private static AppConfig instance;
    /** The preferences file and key where Bootstrap.init counts the app's starts. */
    public static final String LOAD_PREFS = "app_loads";
    public static final String LOAD_COUNT = "count";

    /** The developer, the second part of the package name ("zalnonex" in com.zalnonex.square). */
    public String developerName;
    public int versionCode;
    /** The app's page in the store. */
    public String marketUrl;
    /** The store the app was built for; "google" unless the manifest names another as meta-data "store". */
    public String store;
    private final SharedPreferences loads;

    private AppConfig(Context context) throws PackageManager.NameNotFoundException {
        String packageName = context.getPackageName();
        String[] parts = packageName.split("\\.");
        // Takes the second dot-separated part, e.g. "a.b.c" gives "b"; a name without dots is kept
        // whole.
        developerName = parts.length > 1 ? parts[1] : packageName;
        PackageManager pm = context.getPackageManager();
        versionCode = pm.getPackageInfo(packageName, 0).versionCode;
        marketUrl = "market://details?id=" + packageName;
        android.os.Bundle meta = pm.getApplicationInfo(packageName, PackageManager.GET_META_DATA).metaData;
        // Falls back to "google" when the manifest has no meta-data bundle or no "store" string in
        // it.
        store = meta != null && meta.getString("store") != null ? meta.getString("store") : "google";
        loads = context.getSharedPreferences(LOAD_PREFS, Context.MODE_PRIVATE);
    }

    public static synchronized void init(Context context) {
        try {
            instance = new AppConfig(context.getApplicationContext());
        } catch (PackageManager.NameNotFoundException e) {
            // A lookup of the app's own package failing is turned into an unchecked
            // IllegalStateException.
            throw new IllegalStateException(e);
        }
    }

    public static AppConfig get() {
        return instance;
    }

    /** How many times the app has started; may read the disk, so call it off the main thread. */
    public Integer loadCount() {
        // Returns 0 until a count has been stored under LOAD_COUNT.
        return loads.getInt(LOAD_COUNT, 0);
    }

    /** Whether drawing goes to a hardware-accelerated canvas. */
    public boolean isHardwareAccelerated(Canvas canvas) {
        return canvas.isHardwareAccelerated();
    }
}
