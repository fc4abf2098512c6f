/*
 * Tests VectorFeedPrefs through CachedPref.get, which returns the stored value at once and fetches
 * in the background, so statsOf polls until the wanted total appears. Packages are installed into
 * Robolectric's package manager with chosen install ages and installers.
 */
package ads.core;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import util.CachedPref;

@RunWith(RobolectricTestRunner.class)
public class VectorFeedPrefsTest {
    private static final long DAY = 86400000L;
    private final Application app = RuntimeEnvironment.getApplication();
    private final long now = System.currentTimeMillis();

    private void install(String name, long age, String installer) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        // now is taken once per test instance, so the ages and the expected earliest install time
        // are exact.
        info.firstInstallTime = now - age;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = name;
        shadowOf(app.getPackageManager()).installPackage(info);
        app.getPackageManager().setInstallerPackageName(name, installer);
    }

    /** The cached stats, once they count the given total. */
    private static VectorFeedPrefs.Stats statsOf(int total) throws InterruptedException {
        VectorFeedPrefs.Stats stats = (VectorFeedPrefs.Stats) VectorFeedPrefs.INSTANCE.get();
        for (int i = 0; i < 500 && stats.total != total; i++) {
            Thread.sleep(10);
            stats = (VectorFeedPrefs.Stats) VectorFeedPrefs.INSTANCE.get();
        }
        return stats;
    }

    @Test
    public void countsAppsFromTheStoreByAgeAndCachesThemForAnHour() throws Exception {
        install("a.week", 2 * DAY, "com.android.vending");
        install("a.month", 20 * DAY, "com.google.android.feedback");
        install("a.old", 400 * DAY, "com.android.vending");
        install("a.side", DAY, "org.other.store");

        // The test expects only the two store installers to count: a.side is left out, a.week
        // falls in both week and month, a.month only in the month, and a.old in neither but gives
        // the earliest install.
        VectorFeedPrefs.Stats stats = statsOf(3);
        assertEquals(3, stats.total);
        assertEquals(2, stats.monthCount);
        assertEquals(1, stats.weekCount);
        assertEquals(now - 400 * DAY, stats.earliestInstall);

        install("a.new", DAY, "com.android.vending");
        Thread.sleep(100);
        // Still inside the time to live, so the stored total of 3 is served even after a wait.
        assertEquals(3, ((VectorFeedPrefs.Stats) VectorFeedPrefs.INSTANCE.get()).total);
        // Backdating the stored fetch time by 61 minutes makes the value stale, so the next get
        // fetches and the count reaches 4.
        app.getSharedPreferences("pref_vector", 0).edit()
                .putLong(CachedPref.KEY_TIME, now - 61 * 60000L).commit();
        assertEquals(4, statsOf(4).total);
    }
}
