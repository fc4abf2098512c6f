/*
 * Tests two image effects after ImageEffects.init has set up the effect registry. The first test
 * checks that every named overlay resolves a texture resource. It checks that an overlay made with
 * its flag set has two parameters and one made without it has none, and that applying keeps the
 * source size. It also checks that createAndRegister stores an EffectWrapper under "overlay_" plus
 * the name, whose create() returns a new overlay carrying the registered colour. The second test
 * feeds a two-colour picture to HistogramAnalyzer and checks that the resulting levels send each
 * channel's low and high values to 0 and 255.
 */
package app.imaging.effects;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.ColorMatrix;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class OverlayAndLevelsTest {

    @Before
    public void setUp() {
        // Init is repeated before each test because the registry read through effectsByName,
        // including built-in entries such as sepia, is checked against it.
        ImageEffects.init(RuntimeEnvironment.getApplication());
    }

    @Test
    public void overlaysLoadTheirTextureRegisterAndApply() {
        String[] names = {"flowers", "metal", "thin_fade", "white_sloppy", "filmstrip", "grunge", "dirty",
                "cloudy", "halftone_pattern", "hearts", "bubbles", "fire_and_smoke", "coffee_stain", "sparkle",
                "tv", "concrete", "fabric", "hand", "scratched"};
        for (String name : names) {
            OverlayEffect overlay = (OverlayEffect) OverlayEffect.create(name, OverlayEffect.OverlayBlend.LIGHT, true);
            // A resource id of 0 means the texture name did not resolve to a resource.
            assertNotEquals(name, 0, overlay.overlayResId);
        }
        Bitmap src = Bitmap.createBitmap(50, 40, Bitmap.Config.ARGB_8888);
        OverlayEffect hearts = (OverlayEffect) OverlayEffect.createAndRegister(
                "hearts", OverlayEffect.OverlayBlend.DARK, true, 0xFFFF0000);
        assertEquals(2, hearts.getParameters().size());
        Bitmap out = hearts.apply(src, false);
        assertEquals(50, out.getWidth());
        assertEquals(40, out.getHeight());
        OverlayEffect flowers = (OverlayEffect) OverlayEffect.create(
                "flowers", OverlayEffect.OverlayBlend.DEFAULT, false);
        assertEquals(0, flowers.getParameters().size());
        // Applying with the second argument true also keeps the 40-pixel height.
        assertEquals(40, flowers.apply(src, true).getHeight());

        EffectWrapper wrapper = (EffectWrapper) ImageEffects.effectsByName.get("overlay_hearts");
        assertSame(hearts, wrapper.effect);
        // The wrapper holds the registered instance but creates a new one, which must still carry
        // the registered red.
        OverlayEffect made = (OverlayEffect) wrapper.create();
        assertNotSame(hearts, made);
        assertEquals(0xFFFF0000, (int) made.colorParam.getValue());
        assertTrue(ImageEffects.effectsByName.containsKey("sepia"));
    }

    @Test
    public void autoLevelsStretchThePercentilesToTheFullRange() {
        int[] pixels = new int[40 * 40];
        for (int i = 0; i < pixels.length; i++) {
            // Columns 0 to 11 (30%) are 0x286428 and the rest 0xdc64dc, so red and blue span 0x28
            // to 0xdc while green stays at 0x64.
            pixels[i] = i % 40 < 12 ? 0xff286428 : 0xffdc64dc;
        }
        Bitmap b = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        b.setPixels(pixels, 0, 40, 0, 0, 40, 40);
        HistogramAnalyzer analyzer = new HistogramAnalyzer();
        // A first, black picture leaves nothing behind in the second one's levels.
        analyzer.analyze(Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888));
        analyzer.analyze(b);
        ColorMatrix matrix = new ColorMatrix();
        analyzer.levels.applyTo(matrix);
        float[] m = matrix.getArray();
        // The red row must send 0x28 (40) to about 0 and 0xdc (220) to about 255: a gain m[0] near
        // 255/180 ≈ 1.42 and an offset m[4] near -56.7, each within 2.
        assertEquals(0, m[0] * 0x28 + m[4], 2);
        assertEquals(255, m[0] * 0xdc + m[4], 2);
        // Green has no spread, and its stored gain is exactly 255; m[6] and m[9] are the green
        // row's own coefficient and offset, which must still send 0x64 to about 0.
        assertEquals(255f, analyzer.levels.channelGains[1], 0f);
        assertEquals(0, m[6] * 0x64 + m[9], 2);
    }
}
