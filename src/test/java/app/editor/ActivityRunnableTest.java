/*
 * Checks that running ActivityRunnable and then idling the main looper leaves the activity's
 * options menu rebuilt, so an item added by hand is gone.
 */
package app.editor;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.Menu;

import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ActivityRunnableTest {

    @Test
    public void rebuildsTheActivitysOptionsMenu() {
        AppCompatActivity activity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        Menu menu = shadowOf(activity).getOptionsMenu();
        menu.add("stale");
        new ActivityRunnable(activity).run();
        shadowOf(Looper.getMainLooper()).idle();
        // The bare AppCompatActivity adds no items, so a rebuilt menu is empty.
        assertEquals(0, shadowOf(activity).getOptionsMenu().size());
    }
}
