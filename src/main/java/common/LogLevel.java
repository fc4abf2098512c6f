/*
 * Maps the app's log levels to android.util.Log priorities; FATAL uses ASSERT.
 */
package common;

import android.util.Log;

public enum LogLevel {
    INFO(Log.INFO), WARN(Log.WARN), ERROR(Log.ERROR), FATAL(Log.ASSERT);

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
