package com.facebook.appevents;

import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the Facebook SDK's AppEventsLoggerImpl: events are logged, nothing is sent.
 */
public final class AppEventsLoggerImpl {
    public void logEventImplicitly(String eventName, Double valueToSum, Bundle parameters) {
        Log.d("AppEvents", eventName + " " + parameters);
    }
}
