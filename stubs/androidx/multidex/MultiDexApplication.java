package androidx.multidex;

import android.app.Application;

/**
 * Stand-in for androidx.multidex.MultiDexApplication: the app's Application base. On API 21+ the
 * platform loads every dex file itself, so nothing is left for it to do.
 */
public class MultiDexApplication extends Application {
}
