package chooser;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;

import analytics.EventTracker;

/**
 * Stand-in for the ad engine's share experiment: its receiver hears which app the system chooser
 * picked and logs it.
 */
public final class ShareExperiment {
    private ShareExperiment() {
    }

    public static class ShareReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            ComponentName chosen = intent.getParcelableExtra(Intent.EXTRA_CHOSEN_COMPONENT);
            EventTracker.track("share_experiment", "share_target",
                    chosen == null ? "" : chosen.getPackageName(), 1L);
        }
    }
}
