/*
 * Robolectric tests of BannerView's measuring and of BannerController's sampling gate. Each test
 * starts from a load count of 4999 in AppConfig's preferences and empty RemoteConfig values, so
 * sampling stays off until a test raises the count to 5000. Background work runs on
 * BackgroundTask's executor and delivers through the main looper, so the tests idle that looper to
 * let results arrive.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.view.View.MeasureSpec;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import base.AppConfig;
import lib.stats.client.Analytics;
import ui.banner.BannerView;
import util.BackgroundTask;
import util.ResultCallback;
import util.Units;

@RunWith(RobolectricTestRunner.class)
public class BannerControllerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void start() {
        setLoadCount(4999);
        RemoteConfig.Holder.INSTANCE.values.clear();
    }

    private void setLoadCount(int count) {
        app.getSharedPreferences(AppConfig.LOAD_PREFS, 0).edit().putInt(AppConfig.LOAD_COUNT, count).commit();
    }

    private static void measure(BannerView view, BannerView.Size width, BannerView.Size height, int widthSpec, int expectedWidthDp, int expectedHeightDp) {
        view.config.widthSize = width;
        view.config.heightSize = height;
        // Height is left unspecified, so only the size rules and the width spec decide the result.
        view.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        assertEquals(Units.dpToPx(expectedWidthDp), view.getMeasuredWidth());
        assertEquals(Units.dpToPx(expectedHeightDp), view.getMeasuredHeight());
    }

    @Test
    public void hostMeasuresToTheSizeRulesAndShowsAHouseBanner() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BannerView view = new BannerView(activity);
        int any = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // STANDARD width gives 320 dp and LARGE height 90 dp; on a phone RESPONSIVE gives 320 by
        // 50; with no width limit MATCH_PARENT measures 4800 dp; an AT_MOST spec of 300 dp caps a
        // LARGE width at 300.
        measure(view, BannerView.Size.STANDARD, BannerView.Size.LARGE, any, 320, 90);
        measure(view, BannerView.Size.RESPONSIVE, BannerView.Size.RESPONSIVE, any, 320, 50);
        measure(view, BannerView.Size.MATCH_PARENT, BannerView.Size.STANDARD, any, 4800, 50);
        measure(view, BannerView.Size.LARGE, BannerView.Size.STANDARD,
                MeasureSpec.makeMeasureSpec(Units.dpToPx(300), MeasureSpec.AT_MOST), 300, 50);
        // sw600dp makes the device a tablet; the view is built afterwards so it reads that
        // configuration, and RESPONSIVE then gives 480 by 90.
        RuntimeEnvironment.setQualifiers("+sw600dp");
        measure(new BannerView(app), BannerView.Size.RESPONSIVE, BannerView.Size.RESPONSIVE, any, 480, 90);

        // Past 5000 starts every banner is sampled in; "nbp" 1 sends it to mediation, which has
        // no fill, so a house banner stands in.
        setLoadCount(5000);
        RemoteConfig.Holder.INSTANCE.values.put("nbp", 1);
        BannerView shown = new BannerView(activity);
        activity.setContentView(shown);
        // Polls for up to 500 rounds of 10 ms, about 5 s, idling the main looper each time so
        // posted results are delivered.
        for (int i = 0; i < 500 && shown.config.loaded == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(Boolean.TRUE, shown.config.loaded);
        assertEquals("Ad", ((TextView) shown.getChildAt(0)).getText().toString());
        assertEquals(shown.getWidth(), shown.getChildAt(0).getLayoutParams().width);
        assertTrue(Analytics.events.contains("house/bcsample/3"));
    }

    @Test
    public void sampleTaskGatesOnLoadCountAndSample() throws Exception {
        BannerController controller = (BannerController) new BannerView(app).controller;
        // The test expects 4999 starts not to be sampled and 5000 to be, bsample 0 to turn
        // sampling off, and a mediated controller to follow bmedsample instead, so 1.5 samples it
        // in while bsample is still 0.
        assertEquals(false, sample(controller));
        setLoadCount(5000);
        assertEquals(true, sample(controller));
        RemoteConfig.Holder.INSTANCE.values.put("bsample", 0);
        assertEquals(false, sample(controller));
        controller.config.mediated = true;
        RemoteConfig.Holder.INSTANCE.values.put("bmedsample", 1.5);
        assertEquals(true, sample(controller));
    }

    private static Object sample(BannerController controller) throws Exception {
        final List<Object> result = new ArrayList<>();
        BannerSampleTask task = new BannerSampleTask(controller, new ResultCallback<Object>() {
            @Override
            public void onResult(Object value) {
                result.add(value);
            }
        });
        task.executeOnExecutor(BackgroundTask.executor);
        // onPostExecute is posted before the future completes, so after get returns, idling the
        // main looper runs it and fills result; a failed task makes get throw instead.
        task.future.get(5, TimeUnit.SECONDS);
        shadowOf(Looper.getMainLooper()).idle();
        return result.get(0);
    }
}
