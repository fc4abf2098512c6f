/*
 * One shared AtomicReference, starting at -1, that Startup.ensureInitialized fills and other code
 * reads.
 */
package util;

import java.util.concurrent.atomic.AtomicReference;

/** What start-up knows of the app's use. */
public final class UsageState {
    /** The app's start count, cached by Startup.ensureInitialized; -1 while start-up has not run. */
    public static final AtomicReference<Integer> cachedCount = new AtomicReference<Integer>(-1);

    private UsageState() {
    }
}
