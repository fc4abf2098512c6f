/*
 * Initializes app-wide helpers from the application context and keeps a persistent count of app
 * starts.
 */
package core;

import android.content.Context;
import android.content.SharedPreferences;

import base.AppConfig;
import common.Dispatcher;
import util.Packages;
import util.Units;

/**
 * Start-up of the app's shared parts, run once from Application.onCreate.
 */
public final class Bootstrap {
    private Bootstrap() {
    }

    /** Sets up AppConfig, screen units, package access and the ad code's dispatcher, and counts this start of the app. */
    public static void init(Context context) {
        Context app = context.getApplicationContext();
        AppConfig.init(app);
        Units.init(app);
        Packages.init(app);
        Dispatcher.INSTANCE.init(app);
        // The count starts from 0 when absent, so the first start stores 1; apply writes it
        // asynchronously without blocking start-up.
        SharedPreferences loads = app.getSharedPreferences(AppConfig.LOAD_PREFS, Context.MODE_PRIVATE);
        loads.edit().putInt(AppConfig.LOAD_COUNT, loads.getInt(AppConfig.LOAD_COUNT, 0) + 1).apply();
    }
}
