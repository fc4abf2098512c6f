/*
 * Sends TrackActivityReceiver the broadcast a notification carries: a wrapped intent, a label and
 * a minimum version. It then checks what the receiver opens and logs. When the app's version code
 * meets the minimum, the wrapped activity starts and an open event is tracked. When the minimum is
 * one higher, the store page opens, a toast asks for an update and a store event is tracked.
 */
package com.zalnonex;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.zalnonex.image.ImagePreferenceActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import analytics.EventTracker;
import base.AppConfig;

@RunWith(RobolectricTestRunner.class)
public class TrackActivityReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Broadcasts with min_version set, then idles the main looper so the receiver runs. Returns
     * the activity the receiver started.
     */
    private Intent notification(int minVersion) {
        app.sendBroadcast(new Intent(app, TrackActivityReceiver.class)
                .putExtra(Intent.EXTRA_INTENT, new Intent(app, ImagePreferenceActivity.class))
                .putExtra("label", "promo")
                .putExtra("min_version", minVersion));
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void opensTheNotificationsIntentOrTheStorePageWhenTheAppIsTooOld() {
        int version = AppConfig.get().versionCode;

        Intent opened = notification(version);
        assertEquals(ImagePreferenceActivity.class.getName(), opened.getComponent().getClassName());
        // A receiver has no activity task to start into, so the started intent needs
        // FLAG_ACTIVITY_NEW_TASK.
        assertEquals(Intent.FLAG_ACTIVITY_NEW_TASK, opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK);
        // The last tracked event is the one this notification produced.
        assertEquals("notification/open/promo/1", EventTracker.events.get(EventTracker.events.size() - 1));

        // A minimum one above the app's version code makes the app too old.
        Intent store = notification(version + 1);
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("market://details?id=com.zalnonex.square", store.getDataString());
        assertEquals("Please update the app to open this", ShadowToast.getTextOfLatestToast());
        assertEquals("notification/googleplay/promo/1", EventTracker.events.get(EventTracker.events.size() - 1));
    }
}
