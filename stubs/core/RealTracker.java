package core;

import android.util.Log;

/**
 * Stand-in for the analytics library's tracker: counts are logged as "event/count", nothing is
 * sent.
 */
public class RealTracker extends NoopTracker {
    private static final RealTracker instance = new RealTracker();

    public static RealTracker getInstance() {
        return instance;
    }

    @Override
    public void track(String event, int count) {
        Log.d("RealTracker", event + "/" + count);
    }
}
