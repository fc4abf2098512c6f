package app.editor.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MaskLayerTest {

    @Test
    public void drawsTheMaskThroughAnAlphaBitmapOfItsSize() {
        Bitmap mask = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        MaskLayer layer = new MaskLayer(mask, "mask");
        assertSame(mask, layer.getBitmap());
        assertEquals(Bitmap.Config.ALPHA_8, layer.bitmap.getConfig());
        assertEquals(4, layer.bitmap.getWidth());
        assertEquals(3, layer.bitmap.getHeight());
        assertEquals(4f, layer.width, 0f);

        MaskLayer copy = (MaskLayer) layer.copy();
        assertSame(layer.bitmap, copy.bitmap);
        assertSame(mask, copy.getBitmap());

        Bitmap alpha = layer.bitmap;
        Bitmap sameSize = Bitmap.createBitmap(4, 3, Bitmap.Config.ARGB_8888);
        layer.setBitmap(sameSize);
        assertSame(alpha, layer.bitmap);
        assertSame(sameSize, layer.getBitmap());
        layer.setBitmap(Bitmap.createBitmap(8, 6, Bitmap.Config.ARGB_8888));
        assertNotSame(alpha, layer.bitmap);
        assertEquals(Bitmap.Config.ALPHA_8, layer.bitmap.getConfig());
        assertEquals(8, layer.bitmap.getWidth());

        layer.setBitmap(null);
        assertNull(layer.bitmap);
        assertNull(layer.paint.getShader());
    }
}
