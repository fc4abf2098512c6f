package h.f.l0;

import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for com.facebook.internal.CallbackManagerImpl (obfuscated h.f.l0.d): activity results
 * routed by request code to the callbacks registered on one manager (a) or class-wide (b).
 */
public final class d_2 implements com.facebook.CallbackManager {
    /** CallbackManagerImpl.Callback: a = onActivityResult. */
    public interface a {
        boolean a(int resultCode, Intent data);
    }

    /** CallbackManagerImpl.RequestCodeOffset: d = toRequestCode. */
    public enum b_2 {
        Login;

        public int d() {
            return 0xface + ordinal();
        }
    }

    public final Map<Integer, a> a = new HashMap<>();
    public static final Map<Integer, a> b = new HashMap<>();

    /** registerStaticCallback: the first callback for a code stays. */
    public static synchronized void a(int requestCode, a callback) {
        z.c(callback, "callback");
        if (!b.containsKey(requestCode)) {
            b.put(requestCode, callback);
        }
    }
}
