package core;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics library's tracker: counts are logged and kept in memory as
 * "event/count", nothing is sent.
 */
public class RealTracker extends NoopTracker {
    private static final RealTracker instance = new RealTracker();
    public final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static RealTracker getInstance() {
        return instance;
    }

    @Override
    public void track(String event, int count) {
        Log.d("RealTracker", event + "/" + count);
        events.add(event + "/" + count);
    }
}
