/*
 * Tests that IconAdUnit loads the ad's icon into its first child and sizes it from the
 * adIconDimension attribute. Clicks must reach the ad's action. The unit must also hide itself
 * when the store is amzn or the inventory is empty. The icon is a PNG in the cache directory,
 * addressed by a file URI, and it appears only after the main looper has run. So the test polls
 * while idling the looper.
 */
package com.zalnonex.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.zalnonex.square.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.atomic.AtomicInteger;

import base.AppConfig;
import lib.common.ads.AdProvider;
import util.Units;

@RunWith(RobolectricTestRunner.class)
public class IconAdUnitTest {
    @Test
    public void showsAFetchedIconAndHidesWithNoneOrOnTheAmazonStore() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A 4x4 PNG in the cache, so the ad's image URL resolves to a local file.
        File png = new File(activity.getCacheDir(), "icon.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        AtomicInteger clicks = new AtomicInteger();
        AdProvider.Ad ad = new AdProvider.Ad();
        ad.imageUrl = png.toURI().toString();
        ad.clickAction = clicks::incrementAndGet;
        // Clearing first makes this ad the only one the unit can pick.
        AdProvider.get().inventory.clear();
        AdProvider.get().inventory.add(ad);
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.adIconDimension, "40dp").build();

        IconAdUnit unit = new IconAdUnit(activity, attrs);
        ImageView icon = (ImageView) unit.getChildAt(0);
        // Up to 500 rounds of 10 ms, about five seconds, for the drawable to arrive.
        for (int i = 0; i < 500 && icon.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(icon.getDrawable());
        assertEquals(View.VISIBLE, unit.getVisibility());
        // The 40dp attribute becomes the icon's width in pixels.
        assertEquals(Units.dpToPx(40), icon.getLayoutParams().width);
        unit.performClick();
        assertEquals(1, clicks.get());

        AppConfig.get().store = "amzn";
        assertEquals(View.GONE, new IconAdUnit(activity, null).getVisibility());
        // The store is set back before the empty-inventory case, so only the empty inventory can
        // hide that unit.
        AppConfig.get().store = "google";
        AdProvider.get().inventory.clear();
        assertEquals(View.GONE, new IconAdUnit(activity, null).getVisibility());
    }
}
