/*
 * Only a holder for the Listener interface, whose methods take the same arguments as the Activity
 * callbacks they are named after.
 */
package util;

import android.content.Intent;
import android.os.Bundle;

public final class ActivityLifecycle {
    private ActivityLifecycle() {
    }

    /** Receives the lifecycle of the activity it is attached to through DialogHost.attach. */
    public interface Listener {
        void onStart();

        void onResume();

        void onPause();

        void onStop();

        void onDestroy();

        void onSaveInstanceState(Bundle outState);

        void onActivityResult(int requestCode, int resultCode, Intent data);
    }
}
