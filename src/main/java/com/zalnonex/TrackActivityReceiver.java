/*
 * Handles a broadcast that carries another Intent in its EXTRA_INTENT extra. If the installed
 * version code is at least the broadcast's min_version, it starts that wrapped Intent as an
 * activity. Otherwise it shows an update toast and opens the market URL. Either way it records a
 * notification event tagged with the broadcast's label.
 */
package com.zalnonex;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;
import android.widget.Toast;

import apptools.res.StringRes;

import base.AppConfig;
import base.Links;

import analytics.EventTracker;

public class TrackActivityReceiver extends BroadcastReceiver {
    public static final String TAG = TrackActivityReceiver.class.getName();

    @Override
    public void onReceive(Context context, Intent gcmRedirect) {
        Parcelable intentParcel = gcmRedirect.getParcelableExtra(Intent.EXTRA_INTENT);
        if (intentParcel == null) {
            return;
        }

        if (!(intentParcel instanceof Intent)) {
            return;
        }

        // String.valueOf turns a missing label into the text "null", so tracking always gets a
        // non-null string.
        String label = String.valueOf(gcmRedirect.getStringExtra("label"));

        // A missing min_version defaults to 0, so any non-negative version code passes.
        int minVersion = gcmRedirect.getIntExtra("min_version", 0);
        int versionCode = AppConfig.get().versionCode;
        if (versionCode < minVersion) {
            Toast.makeText(context, StringRes.please_update,
                    Toast.LENGTH_LONG).show();
            Links.open(context, AppConfig.get().marketUrl, "gcm-notification");

            EventTracker.track("notification", "googleplay", label, 1L);
            return;
        }

        EventTracker.track("notification", "open", label, 1L);

        Intent activityIntent = (Intent) intentParcel;
        // NEW_TASK is needed because a receiver's context is not an activity.
        activityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(activityIntent);
    }
}
