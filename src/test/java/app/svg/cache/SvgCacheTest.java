/*
 * Tests SvgCache against the test assets. loadSvgList reads the list of SVG names from svg.txt and
 * starts preloading each one into pictureCache on another thread, and hasSvg may only be asked
 * once that list exists. loadPicture parses an SVG into a Picture sized from its width, height and
 * viewBox and caches it by name, while a parse failure leaves no entry. CachedPictureDrawable
 * draws its picture clipped to its bounds. Tests that start the preload wait for it, so its thread
 * does not run into the next test.
 */
package app.svg.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;

import app.svg.parser.SvgParseException;

import java.util.Arrays;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SvgCacheTest {
    private final Context context = RuntimeEnvironment.getApplication();
    /**
     * JUnit makes a new instance for each test method, so every test starts with an empty cache
     * and no loaded list.
     */
    private final SvgCache cache = new SvgCache();

    @Test
    public void loadsTheListFromSvgTxtAndPreloadsIt() throws Exception {
        loadListAndPreload();
        assertEquals(new TreeSet<>(Arrays.asList("emoji_1f1fa-1f1f8.svg", "emoji_1f332.svg",
                "emoji_1f535.svg", "emoji_1f600.svg", "emoji_2764.svg", "emoji_2b50.svg",
                "emoji_a9.svg", "emoji_ae.svg")), cache.svgFiles);
        // Once the preload ends, every listed name has a cached picture and no other name does.
        assertEquals(cache.svgFiles, cache.pictureCache.keySet());
    }

    @Test
    public void hasSvgAnswersOnlyOnceTheListIsLoaded() throws Exception {
        // With no list loaded there is nothing to answer from, so hasSvg throws rather than
        // returning false.
        assertThrows(IllegalStateException.class, () -> cache.hasSvg("emoji_1f600.svg"));
        loadListAndPreload();
        assertTrue(cache.hasSvg("emoji_1f600.svg"));
        assertFalse(cache.hasSvg("emoji_1f1e9-1f1ea.svg"));
    }

    @Test
    public void rendersAtTheSizeTheSvgGivesAndCaches() throws Exception {
        assertSize(72, 72, "emoji_1f600.svg");        // width and height
        assertSize(60, 40, "emoji_1f1fa-1f1f8.svg");  // width, height from the viewBox
        // 0.5 in at 96 dpi is 48 px; the 55 px width is derived from the viewBox.
        assertSize(55, 48, "emoji_2764.svg");         // height 0.5in at 96 dpi, width from the viewBox
        assertSize(512, 512, "emoji_2b50.svg");       // viewBox only
        Picture picture = cache.loadPicture("emoji_1f600.svg", context);
        assertSame(picture, cache.pictureCache.get("emoji_1f600.svg"));
        // A second load returns the cached instance, not a newly parsed one.
        assertSame(picture, cache.loadPicture("emoji_1f600.svg", context));
    }

    @Test
    public void aMalformedSvgThrowsAndIsNotCached() {
        // svg.txt is the name list, not SVG, so it serves as malformed input.
        assertThrows(SvgParseException.class, () -> cache.loadPicture("svg.txt", context));
        assertFalse(cache.pictureCache.containsKey("svg.txt"));
    }

    @Test
    public void cachedPictureDrawableDrawsIntoItsBounds() throws Exception {
        Picture picture = cache.loadPicture("emoji_ae.svg", context);
        SvgCache.CachedPictureDrawable drawable = cache.new CachedPictureDrawable(picture, "emoji_ae.svg");
        drawable.setBounds(10, 20, 110, 140);
        RecordingCanvas canvas = new RecordingCanvas();
        drawable.draw(canvas);
        assertSame(picture, canvas.picture);
        assertEquals(new Rect(10, 20, 110, 140), canvas.dst);
        assertEquals(new Rect(10, 20, 110, 140), canvas.clip);
        // A save count back at 1 shows that draw restored the canvas after clipping.
        assertEquals(1, canvas.getSaveCount());
    }

    /** Waits for the preload thread, so it doesn't outlive the test. */
    private void loadListAndPreload() throws InterruptedException {
        cache.loadSvgList(context);
        // Polls every 50 ms for up to 5 s until each listed name is cached; on timeout the loop
        // just ends and the caller's assertions report it.
        for (int i = 0; i < 100 && cache.pictureCache.size() < cache.svgFiles.size(); i++) {
            Thread.sleep(50);
        }
    }

    private void assertSize(int width, int height, String name) throws Exception {
        Picture picture = cache.loadPicture(name, context);
        assertEquals(name, width + "x" + height, picture.getWidth() + "x" + picture.getHeight());
    }

    /**
     * A canvas that records instead of drawing: clipRect still passes through so save and restore
     * behave as usual, while drawPicture only stores its arguments.
     */
    static class RecordingCanvas extends Canvas {
        Picture picture;
        Rect dst;
        Rect clip;

        @Override
        public boolean clipRect(Rect rect) {
            // Copies are kept because the caller may change or reuse the rect it passed in.
            clip = new Rect(rect);
            return super.clipRect(rect);
        }

        @Override
        public void drawPicture(Picture picture, Rect dst) {
            this.picture = picture;
            this.dst = new Rect(dst);
        }
    }
}
