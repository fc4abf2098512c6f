package gallery.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import ads.core.ScmFeature;
import app.res.R;
import base.AppConfig;
import base.AppFeatures;
import common.Mailer;
import core.Bootstrap;
import scm.Feature;

@RunWith(RobolectricTestRunner.class)
public class StartUpTest {

    /** What GalleryApplication and SquareApplication run at start-up, less the effects, SVG and font parts. */
    private static void start(Application app) {
        ScmFeature.registerFeature();
        Mailer.setEmailLine(app.getString(R.string.extraEmailLine));
        Bootstrap.init(app);
        AppFeatures.setEnabled(true);
    }

    @Test
    public void startRegistersTheFeatureSetsTheMailLineAndCountsEachStart() {
        Application app = RuntimeEnvironment.getApplication();
        int before = app.getSharedPreferences(AppConfig.LOAD_PREFS, 0).getInt(AppConfig.LOAD_COUNT, 0);
        start(app);

        Feature.Factory factory = Feature.registry.get("SCMFeat");
        assertTrue(factory.create(app) instanceof ScmFeature);
        assertEquals("Sent from Photo Editor for Android", Mailer.emailLine);
        assertEquals("zalnonex", AppConfig.get().developerName);
        assertEquals(before + 1, AppConfig.get().loadCount().intValue());
        assertTrue(AppFeatures.enabled);

        start(app);
        assertSame(factory, Feature.registry.get("SCMFeat"));
        assertEquals(before + 2, AppConfig.get().loadCount().intValue());
    }
}
