package c.g.e;

import android.content.Context;
import android.os.Process;

/**
 * Stand-in for androidx.core.content.ContextCompat (obfuscated c.g.e.a): a = checkSelfPermission.
 */
public final class a {
    private a() {
    }

    public static int a(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
