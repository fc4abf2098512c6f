/*
 * Drives the interstitial flow under Robolectric, with remote-config values set by hand. preload
 * runs its work through Dispatcher's handler on another thread, so the test queues a latch on that
 * handler to know the preload step has passed. It then drains the main looper to deliver
 * onAdLoaded. showWithSample compares the sample with the configured one to decide whether to
 * show. The ad appears as an alert dialog only after the configured delay, and dismissing it
 * reports onAdClosed. The second test checks that install-referrer broadcasts store only the first
 * referrer in Dispatcher's preferences.
 */
package app.interstitial;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import ads.core.RemoteConfig;
import base.BaseActivity;
import common.Dispatcher;

@RunWith(RobolectricTestRunner.class)
public class InterstitialTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void builderPreloadsAndShowsWithTheConfiguredDelayAndSample() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        // intldint 2 gives the two-second show delay traced below, and intldsam 0.5 is the sample
        // threshold showWithSample is compared against.
        RemoteConfig.Holder.INSTANCE.values.put("intldint", 2);
        RemoteConfig.Holder.INSTANCE.values.put("intldsam", 0.5);
        final List<String> events = new ArrayList<>();
        InterstitialBuilder builder = InterstitialBuilder.create().setListener(new InterstitialListener() {
            public void onAdLoaded() { events.add("loaded"); }
            public void onAdClicked() { events.add("clicked"); }
            public void onAdClosed() { events.add("closed"); }
            public void onAdFinished(boolean completed) { events.add("finished"); }
            public void onAdFailed(Error error) { events.add("failed"); }
        });

        builder.preload(activity);
        CountDownLatch preloaded = new CountDownLatch(1);
        // The handler runs posts in order, so the latch counts down only after the preload work
        // queued before it.
        Dispatcher.INSTANCE.handler.post(preloaded::countDown);
        assertTrue(preloaded.await(5, TimeUnit.SECONDS));
        // The loaded callback comes through the main looper, which Robolectric runs only when
        // idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(List.of("loaded"), events);

        // A sample of 0.5 is not below the configured 0.5, so nothing is shown; 0.4 is below it,
        // so the call returns true.
        assertFalse(builder.showWithSample(activity, 0.5));
        assertTrue(builder.showWithSample(activity, 0.4));
        // After 1999 ms no dialog exists yet; the extra 1 ms reaches the 2000 ms delay and the
        // dialog appears.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1999));
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1));
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
        ad.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        // Dismissing adds only closed: neither clicked nor finished is reported.
        assertEquals(List.of("loaded", "closed"), events);
    }

    @Test
    public void referrerReceiverKeepsTheFirstReferrer() {
        for (String referrer : new String[] {"utm_source=first", "utm_source=second"}) {
            // Each broadcast is delivered by idling before the next is sent, so "first" is stored
            // before "second" arrives.
            app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER").putExtra("referrer", referrer));
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("utm_source=first", Dispatcher.INSTANCE.getPrefs().getString("ref", null));
    }
}
