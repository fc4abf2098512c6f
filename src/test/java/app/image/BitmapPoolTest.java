/*
 * Checks in one pass that the pool hands a freed bitmap or int array back only for the exact size
 * asked for, and only once. It also checks that after eight more same-size frees the first freed
 * bitmap has been recycled, and that an immutable bitmap is never handed out.
 */
package app.image;

import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BitmapPoolTest {

    @Test
    public void freedBitmapsAndArraysAreHandedOutAgainOnce() {
        BitmapPool pool = new BitmapPool();
        Bitmap a = pool.getDefault(10, 10);
        pool.free(a);
        // The bitmap is freed twice, yet it comes back only once: the second getDefault(10, 10)
        // below must return a different bitmap.
        pool.free(a);
        assertNotSame(a, pool.getDefault(10, 12));
        assertSame(a, pool.getDefault(10, 10));
        assertNotSame(a, pool.getDefault(10, 10));

        int[] array = pool.obtainIntArray(16);
        pool.freeIntArray(array);
        assertNotSame(array, pool.obtainIntArray(8));
        assertSame(array, pool.obtainIntArray(16));

        Bitmap first = pool.getDefault(4, 4);
        pool.free(first);
        for (int i = 0; i < 8; i++) {
            pool.free(Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        }
        assertTrue(first.isRecycled());
        // A bitmap built from a pixel array is immutable, so the pool must not hand it out for a
        // 2x2 request even though the size matches.
        Bitmap immutable = Bitmap.createBitmap(new int[4], 2, 2, Bitmap.Config.ARGB_8888);
        pool.free(immutable);
        assertNotSame(immutable, pool.getDefault(2, 2));
    }
}
