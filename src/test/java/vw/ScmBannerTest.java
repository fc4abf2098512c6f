package vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import ads.core.ScmFeature;
import base.BaseActivity;
import lib.core.MoreAppsScreen;

@RunWith(RobolectricTestRunner.class)
public class ScmBannerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        ScmFeature.lastShownTime = 0;
        // The cap also runs from boot (lastShownTime 0): start past it.
        ShadowSystemClock.advanceBy(Duration.ofSeconds(200));
    }

    /** Idles for the given time (a refresh comes each 60 s, per the manifest) and waits for the view's load. */
    private static void refresh(SCMView view, Duration after) throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(after);
        if (view.loadTask != null) {
            view.loadTask.future.get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void manifestConfigShowsThePromoRowWhoseMoreOpensThePromoScreenWithinTheCap() throws Exception {
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        SCMView view = new SCMView(activity, null);
        activity.setContentView(view);
        refresh(view, Duration.ZERO);

        assertTrue(activity.listeners.contains(view));
        LinearLayout row = (LinearLayout) view.getChildAt(0);
        assertEquals(3, row.getChildCount());
        assertEquals("App 1", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(1)).getText().toString());
        ((Button) ((RelativeLayout) row.getChildAt(2)).getChildAt(0)).performClick();
        Intent promo = shadowOf(activity).getNextStartedActivity();
        assertEquals(MoreAppsScreen.class.getName(), promo.getComponent().getClassName());
        assertEquals("scmfeatv2", promo.getStringExtra(MoreAppsScreen.EXTRA_SOURCE));

        refresh(view, Duration.ofSeconds(60));
        assertEquals(0, view.getChildCount());
        refresh(view, Duration.ofSeconds(60));
        assertEquals(0, view.getChildCount());
        refresh(view, Duration.ofSeconds(60));
        assertEquals(1, view.getChildCount());
    }

    @Test
    public void admobCustomEventLoadsTheBannerOrReportsNoFill() throws Exception {
        final List<Object> answers = new ArrayList<>();
        CustomEventBannerListener listener = new CustomEventBannerListener() {
            @Override
            public void onAdLoaded(View view) {
                answers.add(view);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
                answers.add(errorCode);
            }
        };
        AdmobSCM banner = new AdmobSCM();
        banner.requestBannerAd(app, listener, "not json", null, null, null);
        banner.requestBannerAd(app, listener, "{\"feature\": \"SCMFeat\"}", null, null, null);
        awaitAnswers(answers, 2);
        banner.requestBannerAd(app, listener, "{\"feature\": \"SCMFeat\"}", null, null, null);
        awaitAnswers(answers, 3);

        assertEquals(0, answers.get(0));
        assertTrue(answers.get(1) instanceof LinearLayout);
        assertEquals(3, answers.get(2));
    }

    private static void awaitAnswers(List<Object> answers, int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
