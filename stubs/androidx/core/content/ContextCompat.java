package androidx.core.content;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx.core.content.ContextCompat: checkSelfPermission.
 */
public final class ContextCompat {
    private ContextCompat() {
    }

    public static int checkSelfPermission(Context context, String permission) {
        // Null permission passes; AndroidX throws.
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
