/*
 * Loads the start count into UsageState at most once, and only after AppConfig exists.
 */
package util;

import base.AppConfig;

/** The part of start-up that code running early may need before it reads what start-up left. */
public final class Startup {
    private Startup() {
    }

    /** Caches the app's start count in UsageState once Bootstrap.init has set up AppConfig. */
    public static synchronized void ensureInitialized() {
        // While AppConfig is null the count stays -1, so a later call tries again.
        if (UsageState.cachedCount.get().intValue() == -1 && AppConfig.get() != null) {
            UsageState.cachedCount.set(AppConfig.get().loadCount());
        }
    }
}
