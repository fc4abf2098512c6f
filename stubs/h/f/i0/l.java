package h.f.i0;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for com.facebook.appevents.AppEventsLoggerImpl: events are logged, nothing is sent.
 */
public final class l {
    /** logEventImplicitly. */
    public void h(String eventName, Double valueToSum, Bundle parameters) {
        Log.d("AppEvents", eventName + " " + parameters);
    }
}
