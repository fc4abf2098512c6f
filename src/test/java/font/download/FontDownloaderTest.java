/*
 * Tests `FontDownloader` against the local `FontServer`: the order of the catalogue, the prefetch
 * that `init` does into `fontDir`, the ways `loadTypeface` answers, and a failed download. Tests
 * that download start the server themselves, and `stopServer` shuts it down after every test.
 * Downloaded results appear only once the main looper is idled, so those tests poll through
 * `idleUntil`.
 */
package font.download;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Typeface;
import android.os.Looper;

import app.editor.data.Font;
import app.editor.data.FontFamily;
import font.server.FontServer;
import h.h.c.GeneratedMessageLite;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLegacyTypeface;

/** A plain Application: SquareApplication's own start-up prefetch would race with these downloads. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FontDownloaderTest {
    /**
     * Every listed font's url starts with this; what follows it is a file name under
     * `FontServer.DIR`, as the first test checks.
     */
    private static final String BASE = "http://127.0.0.1:" + FontServer.PORT + "/";
    private final Application app = RuntimeEnvironment.getApplication();

    @After
    public void stopServer() {
        FontServer.stop();
    }

    /**
     * Between checks of `done`, runs the main looper's queued work and sleeps 5 ms. It fails with
     * "timed out" once 10 seconds pass with `done` still false.
     */
    private static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(5);
        }
    }

    @Test
    public void catalogueListsTheBuiltInFontsThenTheListedOnes() {
        List<Font> fonts = new FontDownloader(app).fonts;
        List<String> names = new ArrayList<>();
        for (Font font : fonts) {
            names.add(font.name);
        }
        // The five built-in fonts come first, then the three listed ones in listed order.
        assertEquals(Arrays.asList("Sans-serif", "Sans-serif bold", "Serif", "Serif bold", "Monospace",
                "DejaVu Sans ExtraLight", "DejaVu Serif Condensed", "DejaVu Sans Mono Oblique"), names);
        // Index 4, Monospace, is built in, so it has no url and carries the MONOSPACE family
        // number.
        assertFalse(fonts.get(4).hasUrl());
        assertEquals(FontFamily.MONOSPACE.number, fonts.get(4).category);
        assertEquals(FontFamily.SERIF.number, fonts.get(6).category);
        // Indices 5 to 7 are the listed fonts. For example, a url of `BASE + "X.ttf"` must name
        // the existing file `FontServer.DIR/X.ttf`.
        for (Font font : fonts.subList(5, 8)) {
            assertTrue(font.url.startsWith(BASE));
            assertTrue(new File(FontServer.DIR, font.url.substring(BASE.length())).isFile());
        }
    }

    @Test
    public void initPrefetchesEveryListedFontOnceAndASecondInitFetchesNothing() throws Exception {
        FontServer.start();
        // Clearing the instance makes `init` build a fresh downloader, whatever an earlier test or
        // the Application left behind.
        FontDownloader.instance = null;
        FontDownloader.init(app);
        FontDownloader downloader = FontDownloader.getInstance();
        // Cache names are the font name with spaces turned into plus signs and `.ttf` appended:
        // DejaVu Sans ExtraLight becomes `DejaVu+Sans+ExtraLight.ttf`. The server's files are
        // named differently.
        String[] cached = {"DejaVu+Sans+ExtraLight.ttf", "DejaVu+Serif+Condensed.ttf", "DejaVu+Sans+Mono+Oblique.ttf"};
        String[] served = {"DejaVuSans-ExtraLight.ttf", "DejaVuSerifCondensed.ttf", "DejaVuSansMono-Oblique.ttf"};
        // Waits for the last listed font's cache file to have content, then expects exactly three
        // files, each byte-identical to the server's copy.
        idleUntil(() -> new File(downloader.fontDir, cached[2]).length() > 0);
        assertEquals(3, downloader.fontDir.list().length);
        for (int i = 0; i < 3; i++) {
            File file = new File(downloader.fontDir, cached[i]);
            assertArrayEquals(Files.readAllBytes(new File(FontServer.DIR, served[i]).toPath()),
                    Files.readAllBytes(file.toPath()));
            // Back-dating each file to 1000 ms makes any later rewrite show as a changed
            // `lastModified`.
            assertTrue(file.setLastModified(1000));
        }

        // With an instance already set, `init` keeps it.
        FontDownloader.init(app);
        assertSame(downloader, FontDownloader.instance);
        // The next start finds every file in the cache and writes none again.
        FontDownloader.instance = null;
        FontDownloader.init(app);
        // Idling, sleeping 200 ms and idling again gives any download the fresh instance starts
        // time to run and post, before the test checks that no cached file was touched.
        shadowOf(Looper.getMainLooper()).idle();
        Thread.sleep(200);
        shadowOf(Looper.getMainLooper()).idle();
        for (String name : cached) {
            assertEquals(1000, new File(downloader.fontDir, name).lastModified());
        }
    }

    @Test
    public void loadTypefaceGivesBuiltInDownloadedOrDefaultTypefaces() throws Exception {
        FontServer.start();
        FontDownloader downloader = new FontDownloader(app);
        List<Typeface> got = new ArrayList<>();
        // Built-in fonts, null and `Font.DEFAULT_INSTANCE` answer before `loadTypeface` returns,
        // since the asserts below read `got` without idling. Serif gives `Typeface.SERIF`,
        // Sans-serif bold gives the bold typeface held in `typefaces`, and null or the default
        // gives `Typeface.DEFAULT`.
        downloader.loadTypeface(downloader.fonts.get(2), got::add);
        downloader.loadTypeface(downloader.fonts.get(1), got::add);
        downloader.loadTypeface(null, got::add);
        downloader.loadTypeface(Font.DEFAULT_INSTANCE, got::add);
        assertSame(Typeface.SERIF, got.get(0));
        assertSame(downloader.typefaces.get("Sans-serif bold"), got.get(1));
        assertEquals(Typeface.BOLD, got.get(1).getStyle());
        assertSame(Typeface.DEFAULT, got.get(2));
        assertSame(Typeface.DEFAULT, got.get(3));

        // A listed font answers only after its download, hence the wait for a fifth callback.
        downloader.loadTypeface(downloader.fonts.get(5), got::add);
        idleUntil(() -> got.size() == 5);
        // Robolectric's legacy Typeface.createFromFile names the typeface after the file it was given.
        ShadowLegacyTypeface loaded = Shadow.extract(got.get(4));
        assertEquals("DejaVu+Sans+ExtraLight.ttf", loaded.getFontDescription().getFamilyName());
        // A second request for the same font answers at once with the same `Typeface` object.
        downloader.loadTypeface(downloader.fonts.get(5), got::add);
        assertSame(got.get(4), got.get(5));
    }

    @Test
    public void aFailedDownloadGivesTheCallerNullAndCachesNothing() throws Exception {
        FontServer.start();
        FontDownloader downloader = new FontDownloader(app);
        // Builds a Font by hand with the name Gone and a url for which the server has no file; the
        // url is written directly, together with bit 2 of `bitField0_`.
        GeneratedMessageLite.Builder builder = Font.newBuilder();
        builder.copyOnWrite();
        Font.setName((Font) builder.instance, "Gone");
        ((Font) builder.instance).url = BASE + "Gone.ttf";
        ((Font) builder.instance).bitField0_ |= 2;
        List<Typeface> got = new ArrayList<>();
        downloader.loadTypeface((Font) builder.build(), got::add);
        // The failed download still calls back, with null.
        idleUntil(() -> got.size() == 1);
        assertNull(got.get(0));
        // `Gone.ttf` is the cache name the plus-sign rule above gives the font Gone.
        assertFalse(new File(downloader.fontDir, "Gone.ttf").exists());
    }
}
