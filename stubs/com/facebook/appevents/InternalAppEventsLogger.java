package com.facebook.appevents;

/** Stand-in for the Facebook SDK's InternalAppEventsLogger. */
public final class InternalAppEventsLogger {
    public final AppEventsLoggerImpl loggerImpl = new AppEventsLoggerImpl();
}
