/*
 * Checks, with the manifest's Application under Robolectric, what `SquareApplication.onCreate`
 * left behind: the SCMFeat feature registration, the AppConfig values, the start event recorded in
 * Analytics, and the libraries it started.
 */
package gallery.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.ScmFeature;
import app.svg.cache.SvgCache;
import base.AppConfig;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.zalnonex.square.SquareApplication;
import font.download.FontDownloader;
import lib.stats.client.Analytics;
import scm.Feature;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /**
     * What the manifest's SquareApplication did in onCreate. ImageEffects, SvgCache and
     * FontDownloader start once per process, so the first test's Application started them.
     */
    @Test
    public void onCreateRegistersTheFeatureCountsTheStartAndStartsTheLibraries() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof SquareApplication);
        // SCMFeat is also the feature name that AdmobSCMTest sends in its banner request JSON.
        assertTrue(Feature.registry.get("SCMFeat").create(app) instanceof ScmFeature);
        assertEquals("zalnonex", AppConfig.get().developerName);
        // The start was counted exactly once for this Application.
        assertEquals(1, AppConfig.get().loadCount().intValue());

        assertNotNull(ImageEffects.appContext);
        assertTrue(Analytics.events.contains("start/zalnonex_effects"));
        assertTrue(SvgCache.getInstance().svgFiles.contains("emoji_1f600.svg"));
        // Eight fonts: the five built in plus the three listed, the same catalogue
        // FontDownloaderTest checks in order.
        assertEquals(8, FontDownloader.getInstance().fonts.size());
    }
}
