package c.q;

import android.app.Application;

/**
 * Stand-in for androidx.multidex.MultiDexApplication (obfuscated c.q.f_2): the app's Application
 * base. On API 21+ the platform loads every dex file itself, so nothing is left for it to do.
 */
public class f_2 extends Application {
}
