package c.g.d;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/**
 * Stand-in for androidx.core.app.ShareCompat.IntentBuilder (obfuscated c.g.d.e_2): b = the send
 * intent, c/d/e = to/cc/bcc addresses, f = streams, a = combineArrayExtra. The caller builds the
 * intent from these itself.
 */
public class e_2 {
    public final Intent b;
    public ArrayList<String> c;
    public ArrayList<String> d;
    public ArrayList<String> e;
    public ArrayList<Uri> f;

    public e_2(Activity activity) {
        b = new Intent().setAction(Intent.ACTION_SEND);
        b.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
        b.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", activity.getComponentName());
        b.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
    }

    /** Adds the addresses to those the intent already holds under the extra. */
    public void a(String extra, ArrayList<String> add) {
        String[] current = b.getStringArrayExtra(extra);
        int currentLength = current != null ? current.length : 0;
        String[] result = new String[currentLength + add.size()];
        add.toArray(result);
        if (current != null) {
            System.arraycopy(current, 0, result, add.size(), currentLength);
        }
        b.putExtra(extra, result);
    }
}
