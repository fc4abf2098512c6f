package lib.stats.client;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for the maker's usage-statistics client: starts and events are logged and kept in
 * memory, nothing is sent.
 */
public class Analytics {
    public static final Analytics INSTANCE = new Analytics();

    /** Each start as "start/appId", each event as "name/event/value". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    public void start(Context context, String appId, String userId, Object options) {
        String event = "start/" + appId;
        Log.d("Analytics", event);
        events.add(event);
    }

    public void log(String name, String event, int value) {
        String entry = name + "/" + event + "/" + value;
        Log.d("Analytics", entry);
        events.add(entry);
    }
}
