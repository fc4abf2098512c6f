package chooser;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Stand-in for the ad engine's share chooser screen: a plain chooser. It opens the system chooser
 * for the send intent it was given in EXTRA_INTENT and closes.
 */
public class ShareActivity extends Activity {
    /** Whether the chooser may skip its own screen; the plain chooser has none to skip. */
    public static void setDirect(Intent intent, boolean direct) {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent target = getIntent().getParcelableExtra(Intent.EXTRA_INTENT);
        if (target != null) {
            startActivity(Intent.createChooser(target, null));
        }
        finish();
    }
}
