package com.facebook.internal;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Facebook SDK's CallbackManagerImpl: activity results routed by request code to
 * the callbacks registered on one manager or class-wide.
 */
public final class CallbackManagerImpl implements com.facebook.CallbackManager {
    public interface Callback {
        boolean onActivityResult(int resultCode, Intent data);
    }

    public enum RequestCodeOffset {
        Login;

        public int toRequestCode() {
            // Fixed base; the SDK adds the offset set through FacebookSdk, which only defaults to
            // 0xface.
            return 0xface + ordinal();
        }
    }

    public final Map<Integer, Callback> callbacks = new HashMap<>();
    public static final Map<Integer, Callback> staticCallbacks = new HashMap<>();

    /** The first callback for a code stays. */
    public static synchronized void registerStaticCallback(int requestCode, Callback callback) {
        Validate.notNull(callback, "callback");
        if (!staticCallbacks.containsKey(requestCode)) {
            staticCallbacks.put(requestCode, callback);
        }
    }
}
