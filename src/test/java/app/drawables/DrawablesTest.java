/*
 * Robolectric tests of two drawables: HatchDrawable's repeating tile and bounds-filling draw, and
 * PressStateDrawable's color filter for each view state. Both read results from Robolectric
 * shadows and from framework fields.
 */
package app.drawables;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.RectF;
import android.graphics.drawable.GradientDrawable;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCanvas;

import java.lang.reflect.Field;

import util.Units;

@RunWith(RobolectricTestRunner.class)
public class DrawablesTest {

    @Test
    public void hatchFillsItsBoundsWithA4dpBackgroundTile() throws Exception {
        // Units.density is a shared static, so it is set to 2 only while the hatch is built,
        // making the 4 dp tile 8 px, and set to 1 right after for later code.
        Units.density = 2f;
        HatchDrawable hatch = new HatchDrawable(0xff102030, 0xffa0b0c0);
        Units.density = 1f;
        // The tile is read from BitmapShader's mBitmap field by reflection.
        Field tileField = BitmapShader.class.getDeclaredField("mBitmap");
        tileField.setAccessible(true);
        Bitmap tile = (Bitmap) tileField.get(hatch.paint.getShader());
        assertEquals(8, tile.getWidth());
        assertEquals(8, tile.getHeight());
        // The shadow's drawing log prints the color as a signed decimal int, which the string
        // concatenation here matches.
        assertTrue(shadowOf(tile).getDescription().contains("draw color " + 0xff102030));

        Canvas canvas = new Canvas(Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888));
        hatch.setBounds(2, 3, 12, 13);
        hatch.draw(canvas);
        // The first rect drawn must be exactly the bounds, painted with the hatch's own shader.
        ShadowCanvas.RectPaintHistoryEvent rect = shadowOf(canvas).getDrawnRect(0);
        assertEquals(new RectF(2, 3, 12, 13), rect.rect);
        assertSame(hatch.paint.getShader(), rect.paint.getShader());
    }

    @Test
    public void pressedDarkensFocusedOrSelectedLightens() {
        PressStateDrawable drawable = new PressStateDrawable(
                GradientDrawable.Orientation.TOP_BOTTOM, new int[] {0xff0000ff, 0xff00ff00});
        PorterDuffColorFilter dark = new PorterDuffColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
        PorterDuffColorFilter light = new PorterDuffColorFilter(0x44FFFFFF, PorterDuff.Mode.SRC_ATOP);
        assertTrue(drawable.isStateful());

        // Pressed wins over focused and gives the dark filter; selected or focused alone gives the
        // light one; any other state clears the filter.
        drawable.setState(new int[] {android.R.attr.state_focused, android.R.attr.state_pressed});
        assertEquals(dark, drawable.getColorFilter());
        drawable.setState(new int[] {android.R.attr.state_selected});
        assertEquals(light, drawable.getColorFilter());
        drawable.setState(new int[] {android.R.attr.state_focused});
        assertEquals(light, drawable.getColorFilter());
        drawable.setState(new int[] {android.R.attr.state_enabled});
        assertNull(drawable.getColorFilter());
    }
}
