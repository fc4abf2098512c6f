package androidx.core.app;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import java.util.ArrayList;

/** Stand-in for androidx.core.app.ShareCompat: only its IntentBuilder. */
public final class ShareCompat {
    private ShareCompat() {
    }

    /**
     * Stand-in for ShareCompat.IntentBuilder: the send intent, to/cc/bcc addresses, streams and
     * combineArrayExtra. The caller builds the intent from these itself.
     */
    public static class IntentBuilder {
        /**
         * Private in AndroidX, whose setters and getIntent, absent here, fill the intent from
         * these lists.
         */
        public final Intent mIntent;
        public ArrayList<String> mToAddresses;
        public ArrayList<String> mCcAddresses;
        public ArrayList<String> mBccAddresses;
        public ArrayList<Uri> mStreams;

        public IntentBuilder(Activity activity) {
            mIntent = new Intent().setAction(Intent.ACTION_SEND);
            mIntent.putExtra("androidx.core.app.EXTRA_CALLING_PACKAGE", activity.getPackageName());
            mIntent.putExtra("androidx.core.app.EXTRA_CALLING_ACTIVITY", activity.getComponentName());
            mIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
        }

        /** Adds the addresses to those the intent already holds under the extra. */
        public void combineArrayExtra(String extra, ArrayList<String> add) {
            String[] current = mIntent.getStringArrayExtra(extra);
            int currentLength = current != null ? current.length : 0;
            String[] result = new String[currentLength + add.size()];
            add.toArray(result);
            if (current != null) {
                System.arraycopy(current, 0, result, add.size(), currentLength);
            }
            mIntent.putExtra(extra, result);
        }
    }
}
