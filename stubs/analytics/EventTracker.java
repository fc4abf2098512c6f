package analytics;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the analytics service: events are logged and kept in memory, nothing is sent.
 */
public final class EventTracker {
    /** Each event as "category/action/label/value"; each attach as "attach/ActivityName". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    private EventTracker() {
    }

    public static void attach(Activity activity) {
        events.add("attach/" + activity.getClass().getSimpleName());
    }

    public static void track(String category, String action, String label, long value) {
        String event = category + "/" + action + "/" + label + "/" + value;
        Log.d("EventTracker", event);
        events.add(event);
    }
}
