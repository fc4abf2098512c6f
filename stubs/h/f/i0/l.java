package h.f.i0;

import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Stand-in for com.facebook.appevents.AppEventsLoggerImpl: events are logged and kept in memory,
 * nothing is sent.
 */
public final class l {
    /** Each event as "name params". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public final String applicationId;

    public l(String applicationId) {
        this.applicationId = applicationId;
    }

    /** logEventImplicitly. */
    public void h(String eventName, Double valueToSum, Bundle parameters) {
        String event = eventName + " " + parameters;
        Log.d("AppEvents", event);
        events.add(event);
    }
}
