/*
 * Exercises the image effects library on small synthetic bitmaps. It covers the registry of named
 * effects, lookup tables and tone curves, blur and sharpen kernels, geometric distortions, colour
 * matrices, cropping, serialization and sizing helpers. Most inputs come from bitmap, whose
 * horizontal grey ramp makes a pixel's brightness show which source column it came from. Position
 * checks on distortions therefore come down to comparing brightness. ImageEffects.init runs before
 * each test with the application context.
 */
package com.appspot.swisscodemonkeys.image.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import app.image.BitmapPool;
import lib.photo.core.image.effects.ToneCurve;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectsTest {

    @Before
    public void setUp() {
        ImageEffects.init(RuntimeEnvironment.getApplication());
    }

    /** A w x h bitmap whose pixel (x, y) is opaque grey x * 255 / (w - 1), or the given colours. */
    static Bitmap bitmap(int w, int h, int... colors) {
        int[] pixels = new int[w * h];
        for (int i = 0; i < pixels.length; i++) {
            // Width must be at least 2, because v divides by w - 1 even when colours are given.
            // With w = 4 the ramp is 0, 85, 170, 255.
            int v = (i % w) * 255 / (w - 1);
            // With colours, index i takes colors[i % colors.length], so a pattern as long as a row
            // repeats on every row. Otherwise the pixel is alpha 0xff with v in red, green and
            // blue.
            pixels[i] = colors.length > 0 ? colors[i % colors.length] : 0xff000000 | v << 16 | v << 8 | v;
        }
        Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, w, 0, 0, w, h);
        return b;
    }

    @Test
    public void everyRegisteredEffectAppliesAndCopies() {
        ImageEffects.registerAll();
        // 46 built-ins and levels, plus any overlays registered before.
        assertTrue(ImageEffects.effectsByName.size() >= 47 && ImageEffects.effectsByName.containsKey("levels"));
        // A 40x30 ramp. Every effect must return a new bitmap of the size checked below.
        Bitmap src = bitmap(40, 30);
        for (ImageEffects.EffectFactory factory : ImageEffects.effectsByName.values()) {
            ImageEffects.Effect effect = factory.create();
            assertEquals(factory.name, effect.getName());
            Bitmap out = effect.apply(src, false);
            assertNotNull(factory.name, out);
            assertNotSame(factory.name, src, out);
            String n = factory.name;
            // Most effects keep 40x30. square gives 30x30, the shorter side; landscape gives
            // 40x22; water_reflection grows to 40x46.
            int w = n.equals("square") ? 30 : 40;
            int h = n.equals("square") ? 30 : n.equals("landscape") ? 22 : n.equals("water_reflection") ? 46 : 30;
            assertEquals(n, w, out.getWidth());
            assertEquals(n, h, out.getHeight());
        }
        ImageEffects.BlurEffect blur = (ImageEffects.BlurEffect) ImageEffects.blurEffect.create();
        blur.amount.setFromString("3.5");
        // copy must be a new object that keeps a parameter value set from a string, here 3.5.
        ImageEffects.BlurEffect copy = (ImageEffects.BlurEffect) blur.copy();
        assertNotSame(blur, copy);
        assertEquals(3.5f, copy.amount.getValue(), 0f);
    }

    @Test
    public void lookupTablesMapEachChannel() {
        // thermal is applied once before its three tables are used directly below.
        ImageEffects.thermal(bitmap(4, 1));
        Bitmap b = bitmap(3, 1, 0xff000000, 0xff808080, 0xffffffff);
        // Black, mid grey and white pass through the thermal tables, with null as the fourth
        // table, and come out as the three colours asserted.
        ImageEffects.processIndexTables(b, ImageEffects.thermalTableR, ImageEffects.thermalTableG,
                ImageEffects.thermalTableB, null);
        assertEquals(0xff0000ff, b.getPixel(0, 0));
        assertEquals(0xff00ff00, b.getPixel(1, 0));
        assertEquals(0xffff0400, b.getPixel(2, 0));

        ToneCurve solarize = new ToneCurve();
        // Points (0,0), (0.5,0.5) and (1,0) rise to the middle and fall back. So entries 0 and 255
        // are 0, and entry 128 stays within 1 of 128.
        solarize.points = new ToneCurve.Point[]{
                new ToneCurve.Point(0, 0), new ToneCurve.Point(0.5f, 0.5f), new ToneCurve.Point(1, 0)};
        int[] t = solarize.toTable();
        assertEquals(0, t[0]);
        assertEquals(128, t[128], 1);
        assertEquals(0, t[255]);
        ToneCurve lomo = new ToneCurve();
        // At strength 1 the curve must darken the shadows (t[64] < 64) and lift the highlights
        // (t[191] > 191). It must also keep both end points and never decrease.
        lomo.setStrength(1);
        t = lomo.toTable();
        assertTrue(t[64] < 64 && t[191] > 191 && t[0] == 0 && t[255] == 255);
        for (int i = 1; i < 256; i++) assertTrue(t[i] >= t[i - 1]);
        int[] alpha = new int[256];
        // An all-zero alpha table sends every alpha to 0, as pixel 0's top byte shows.
        ImageEffects.processIndexTables(b, t, t, t, alpha);
        assertEquals(0, b.getPixel(0, 0) >>> 24);
    }

    @Test
    public void gaussianBlurSpreadsSymmetricallyAndSharpenRaisesContrast() {
        int[] colors = new int[9 * 7];
        java.util.Arrays.fill(colors, 0xff000000);
        // A 9x7 black image with one white pixel at (4, 3), index 3 * 9 + 4 = 31.
        colors[3 * 9 + 4] = 0xffffffff;
        Bitmap dot = bitmap(9, 7, colors);
        // The dot must spread. The centre falls below 255 but stays above 0, the right and lower
        // neighbours match, the left and upper ones match, and alpha stays opaque.
        Bitmap blurred = new MotionBlur(0, 0, 0, 0).gaussianBlur(dot, 2);
        int centre = blurred.getPixel(4, 3) & 0xff;
        assertTrue(centre > 0 && centre < 255);
        assertEquals(blurred.getPixel(5, 3), blurred.getPixel(4, 4));
        assertEquals(blurred.getPixel(3, 3), blurred.getPixel(4, 2));
        assertEquals(0xff, blurred.getPixel(5, 3) >>> 24);
        assertTrue((blurred.getPixel(5, 3) & 0xff) > 0);

        int[] step = new int[20];
        // A step from grey 100 (0x64) in columns 0 to 9 to grey 150 (0x96) from column 10. The
        // 20-long pattern fills each row.
        for (int i = 0; i < 20; i++) step[i] = i < 10 ? 0xff646464 : 0xff969696;
        Bitmap edge = bitmap(20, 3, step);
        ImageEffects.SharpenEffect sharpen = (ImageEffects.SharpenEffect) ImageEffects.sharpenEffect.create();
        // Sharpening must overshoot both sides of the step: column 9 dips below 100 and column 10
        // rises above 150. Column 0, far from the edge, stays 100.
        Bitmap sharp = sharpen.apply(edge, false);
        assertTrue((sharp.getPixel(9, 1) & 0xff) < 100);
        assertTrue((sharp.getPixel(10, 1) & 0xff) > 150);
        assertEquals(100, sharp.getPixel(0, 1) & 0xff);

        // An effect with nothing to do still hands back a bitmap of its own.
        ImageEffects.GaussianBlurEffect none = new ImageEffects.GaussianBlurEffect("gaussian blur");
        // With amount 0 the result must still be a separate bitmap, neither the input nor the
        // pool's default 20x3 bitmap.
        none.amount.setFromString("0");
        Bitmap out = none.apply(edge, true);
        assertNotSame(edge, out);
        assertNotSame(out, BitmapPool.getInstance().getDefault(20, 3));
    }

    @Test
    public void distortionsMoveThePixels() {
        // 31x31, so (15, 15) is the exact centre.
        Bitmap src = bitmap(31, 31);
        Bitmap tunnel = ImageEffects.lightTunnelEffect.create().apply(src, false);
        // The light tunnel leaves the centre in place, and at the left edge it shows source column
        // 5.
        assertEquals(src.getPixel(15, 15), tunnel.getPixel(15, 15));
        assertEquals(src.getPixel(5, 15), tunnel.getPixel(0, 15));

        ImageEffects.PinchEffect pinch = (ImageEffects.PinchEffect) ImageEffects.pinchEffect.create();
        // Angle 0 must leave pixels where they are. At 90, the point (20, 15) near the centre
        // changes while the corner (0, 0) stays.
        pinch.angle.setFromString("0");
        Bitmap same = pinch.apply(src, false);
        assertEquals(src.getPixel(20, 9), same.getPixel(20, 9));
        pinch.angle.setFromString("90");
        Bitmap whirled = pinch.apply(src, false);
        assertNotEquals(src.getPixel(20, 15), whirled.getPixel(20, 15));
        assertEquals(src.getPixel(0, 0), whirled.getPixel(0, 0));

        Bitmap fisheye = ImageEffects.fisheyeEffect.create().apply(src, false);
        // On the ramp, brightness grows with x. A value between those of columns 15 and 20 means
        // fisheye samples (20, 15) from nearer the centre.
        int x = fisheye.getPixel(20, 15) & 0xff;
        assertTrue(x > (src.getPixel(15, 15) & 0xff) && x < (src.getPixel(20, 15) & 0xff));

        Bitmap kaleidoscope = ImageEffects.kaleidoscopeEffect.create().apply(bitmap(40, 40), false);
        // At column 25, rows 9 and 1 must show the same pixel.
        assertEquals(kaleidoscope.getPixel(25, 9), kaleidoscope.getPixel(25, 1));
    }

    @Test
    public void colourEffectsBuildTheirMatrixAndColourAccentKeepsOneHue() {
        // ColorMatrix arrays hold 4x5 floats row by row. With 1, 1, 0, every entry stays within
        // 2e-3 of identity.
        float[] m = ImageEffects.colorRotateMatrix(1, 1, 0).getArray();
        float[] identity = new ColorMatrix().getArray();
        for (int i = 0; i < 20; i++) assertEquals(identity[i], m[i], 2e-3f);
        // With 1, 0, 90, m[0] (red from red) must equal m[5] (green from red). m[1] (red from
        // green) must equal m[11] (blue from green).
        m = ImageEffects.colorRotateMatrix(1, 0, 90).getArray();
        assertEquals(m[0], m[5], 1e-6f);
        assertEquals(m[1], m[11], 1e-6f);

        // Pure red, green and blue, one per pixel.
        Bitmap src = bitmap(3, 1, 0xffff0000, 0xff00ff00, 0xff0000ff);
        ImageEffects.HueShiftEffect accent = (ImageEffects.HueShiftEffect) ImageEffects.colorAccentEffect.create();
        // Both ends of the hue range must behave alike: red stays opaque while green fades below
        // alpha 64.
        for (String hue : new String[]{"-180", "180"}) {
            accent.hueParam.setFromString(hue);
            Bitmap out = accent.apply(src, false);
            assertEquals(hue, 0xff, out.getPixel(0, 0) >>> 24);
            assertTrue(hue, (out.getPixel(1, 0) >>> 24) < 64);
        }
        accent.hueParam.setFromString("60");
        assertEquals(0xff, accent.apply(src, false).getPixel(2, 0) >>> 24);
    }

    @Test
    public void cropTakesTheRegionAtXAndY() {
        // Legacy graphics draw no pixels but describe each draw, with the source region taken.
        Bitmap crop = ImageEffects.crop(bitmap(80, 80), 10, 20, 50, 40);
        // Cropping at 10, 20 with size 50x40 takes Rect(10, 20 - 60, 60): right is 10 + 50 and
        // bottom is 20 + 40.
        String drawn = Shadows.shadowOf(crop).getDescription();
        assertTrue(drawn, drawn.endsWith("taken from Rect(10, 20 - 60, 60)"));
    }

    @Test
    public void aTiltShiftEffectIsSerializedAndStillApplies() throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Round-trips a tilt shift effect through Java serialization. The read copy must still
        // apply and keep the 40-pixel width.
        new ObjectOutputStream(bytes).writeObject(ImageEffects.tiltShiftEffect.create());
        ImageEffects.Effect read = (ImageEffects.Effect) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(40, read.apply(bitmap(40, 30), false).getWidth());
    }

    @Test
    public void bitmapHelpersSizeTheResult() {
        Bitmap src = bitmap(80, 40);
        // Downscaling 80x40 to width 20 keeps the 2:1 shape, giving 20x10. A limit of 100, above
        // the width of 80, returns a bitmap equal to the source.
        Bitmap small = ImageEffects.downscale(src, 20);
        assertEquals(20, small.getWidth());
        assertEquals(10, small.getHeight());
        assertEquals(src, ImageEffects.downscale(src, 100));
        Bitmap square = ImageEffects.square(src, 2);
        assertEquals(44, square.getWidth());
        assertEquals(44, square.getHeight());
        Bitmap crop = ImageEffects.crop(src, 0, 0, 30, 20);
        assertEquals(30, crop.getWidth());
        assertEquals(20, crop.getHeight());
        // Aspect 1.5 on the full 40-pixel height gives width 60.
        assertEquals(60, ImageEffects.cropToAspect(src, 1.5f, 0).getWidth());
        int[] ramp = new int[256];
        ImageEffects.fillRamp(ramp, 64, 128, 0, 255);
        assertEquals(251, ramp[127]);
        // No title string: the name, capitalised.
        assertEquals("Contrast & Brightness", ImageEffects.displayName(RuntimeEnvironment.getApplication(),
                ImageEffects.contrastBrightnessEffect.create()));
    }
}
