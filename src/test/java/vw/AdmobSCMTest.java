/*
 * Drives `AdmobSCM.requestBannerAd` with a listener that records either the banner view or the
 * error code, in the order they arrive. Resetting `ScmFeature.lastShownTime` before each test
 * keeps a time stored by an earlier test from changing the answers.
 */
package vw;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.LinearLayout;

import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import ads.core.ScmFeature;

@RunWith(RobolectricTestRunner.class)
public class AdmobSCMTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        ScmFeature.lastShownTime = 0;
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
        // The first request's parameter is not JSON and must be answered with error 0. The next, a
        // valid SCMFeat request, must give a LinearLayout banner. A repeat right after it must
        // give error 3.
        banner.requestBannerAd(app, listener, "not json", null, null, null);
        banner.requestBannerAd(app, listener, "{\"feature\": \"SCMFeat\"}", null, null, null);
        // Waiting for both answers before the third request keeps it from overlapping the first
        // load.
        awaitAnswers(answers, 2);
        banner.requestBannerAd(app, listener, "{\"feature\": \"SCMFeat\"}", null, null, null);
        awaitAnswers(answers, 3);

        assertEquals(0, answers.get(0));
        assertTrue(answers.get(1) instanceof LinearLayout);
        assertEquals(3, answers.get(2));
    }

    /**
     * Idles the main looper every 10 ms for at most 500 rounds, about 5 seconds. It returns
     * without failing when answers are still missing, and the later `answers.get` then throws
     * `IndexOutOfBoundsException`.
     */
    private static void awaitAnswers(List<Object> answers, int count) throws InterruptedException {
        for (int i = 0; i < 500 && answers.size() < count; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
