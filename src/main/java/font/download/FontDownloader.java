package font.download;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Handler;

import logging.Log2;

import app.editor.data.Font;
import app.editor.data.FontFamily;
import app.editor.data.FontList;

import h.h.c.GeneratedMessageLite;

import util.FileDownloader;
import common.IoUtils;
import util.ResultCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.ref.WeakReference;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Loads typefaces for fonts, downloading font files into a cache directory.
 */
public class FontDownloader {

    /** Map from font name to loaded typeface (weak reference). */
    public final Map<String, WeakReference<Typeface>> typefaceRefs = new HashMap<>();
    /** Built-in fonts followed by the fonts listed in the fonts.dat asset. */
    public final List<Font> fonts;

    /** Downloads font files. */
    public final FileDownloader downloader = new FileDownloader();
    /**
     * Directory for cached font files, named by URL-encoded font name; created in the constructor
     * if absent.
     */
    public final File fontDir;

    /** Typefaces of the built-in system fonts, by name. */
    public final Map<String, Typeface> typefaces = new HashMap<>();
    /**
     * Assigned only by init(), so it stays null until init() has run.
     */
    public static FontDownloader instance;
    /**
     * Handler() binds to the Looper of the constructing thread, so init() must run on a thread
     * with a Looper, such as the main thread.
     */
    public final Handler handler = new Handler();
    /** Fonts listed in the fonts.dat asset. */
    public final List<Font> fontList;

    /**
     * Built-in system fonts come first, then the fonts from the fonts.dat asset. A missing or
     * unreadable fonts.dat fails construction with a RuntimeException.
     */
    public FontDownloader(Context context) {
        List<Font> fonts = new ArrayList<>();
        addFont("Sans-serif", Typeface.SANS_SERIF, false, FontFamily.SANS_SERIF, fonts);
        addFont("Sans-serif bold", Typeface.SANS_SERIF, true, FontFamily.SANS_SERIF, fonts);
        addFont("Serif", Typeface.SERIF, false, FontFamily.SERIF, fonts);
        addFont("Serif bold", Typeface.SERIF, true, FontFamily.SERIF, fonts);
        addFont("Monospace", Typeface.MONOSPACE, false, FontFamily.MONOSPACE, fonts);

        FontList fontList;
        try (InputStream is = context.getResources().getAssets().open("fonts.dat")) {
            fontList = GeneratedMessageLite.parseFrom(FontList.DEFAULT_INSTANCE, is);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }

        this.fontList = fontList.fonts;
        fonts.addAll(this.fontList);
        this.fonts = Collections.unmodifiableList(fonts);

        // getExternalCacheDir() returns null when shared storage is unavailable, so fall back to
        // the internal cache.
        File cacheDir = context.getExternalCacheDir();
        if (cacheDir == null) {
            cacheDir = context.getCacheDir();
        }
        fontDir = new File(cacheDir, "fonts");
        // mkdirs() returns true if successful and false if the directory already exists
        if (!fontDir.isDirectory()
                && !fontDir.mkdirs()) {
            // The message is built but not reported anywhere
            new StringBuilder("Couldn't create directory: ").append(fontDir).toString();
        }
    }

    /**
     * Returns null, after logging an error, if init() has not been called yet.
     */
    public static FontDownloader getInstance() {
        if (instance == null) {
            Log2.logError("Call FontDownloader.init() in Application.onCreate()");
        }
        return instance;
    }

    /**
     * Registers the typeface under name, in its bold style when bold is set, and appends a Font
     * with that name and family to fonts.
     */
    public final void addFont(String name, Typeface typeface, boolean bold, FontFamily family,
            List<Font> fonts) {
        if (bold) {
            typeface = Typeface.create(typeface, Typeface.BOLD);
        }
        typefaces.put(name, typeface);
        GeneratedMessageLite.Builder builder = Font.newBuilder();
        builder.copyOnWrite();
        Font.setName((Font) builder.instance, name);
        builder.copyOnWrite();
        Font.setFamily((Font) builder.instance, family);
        fonts.add((Font) builder.build());
    }

    /**
     * Lookup order is: the built-in map, then null font or no URL gives Typeface.DEFAULT, then the
     * weak cache, then the font file. The callback receives null if the file can't be fetched or
     * parsed.
     */
    public void loadTypeface(final Font font, final ResultCallback<Typeface> t) {
        Typeface typeface = font == null ? null : typefaces.get(font.name);
        if (typeface != null) {
            t.onResult(typeface);
            return;
        }

        if (font == null || !font.hasUrl()) {
            // Default = system font
            t.onResult(Typeface.DEFAULT);
            return;
        }

        // A cleared weak reference falls through to reloading from the cached file.
        WeakReference<Typeface> typefaceRef = typefaceRefs.get(font.name);
        if (typefaceRef != null) {
            typeface = typefaceRef.get();
            if (typeface != null) {
                t.onResult(typeface);
                return;
            }
        }

        fetchFontFile(font, new ResultCallback<File>() {
            @Override
            public void onResult(File file) {
                if (file != null) {
                    final Typeface typeface;
                    try {
                        // createFromFile throws a RuntimeException for an unreadable or corrupt
                        // file; report null instead of propagating.
                        typeface = Typeface.createFromFile(file);
                    } catch (RuntimeException e) {
                        Log2.logError("loadFontFile", e);
                        t.onResult(null);
                        return;
                    }
                    typefaceRefs.put(font.name, new WeakReference<>(typeface));
                    t.onResult(typeface);
                } else {
                    t.onResult(null);
                }
            }
        });
    }

    /**
     * The file name is the URL-encoded font name, e.g. "Open Sans" becomes "Open+Sans.ttf", so a
     * "/" in a name becomes %2F and stays inside fontDir. An existing non-empty file counts as
     * cached; a zero-length file is downloaded again.
     */
    public final void fetchFontFile(Font font, final ResultCallback<File> t) {
        String appendFilename;
        try {
            appendFilename = URLEncoder.encode(font.name, "UTF-8") + ".ttf";
        } catch (UnsupportedEncodingException e) {
            appendFilename = "font-" + Log2.safeName(font.name) + ".ttf";
        }

        final File file = new File(fontDir, appendFilename);
        if (file.isFile() && file.length() > 0) {
            t.onResult(file);
        } else {
            downloader.download(font.url, result -> saveBytes(file, t, result));
        }
    }

    /**
     * Writes the downloaded bytes and then reports the file, or null if the download or the
     * writing failed.
     */
    public static void saveBytes(File file, ResultCallback<File> t, FileDownloader.DownloadResult result) {
        if (result.bytes == null) {
            t.onResult(null);
            return;
        }

        BufferedOutputStream bufferedStream = null;
        boolean success;
        try {
            bufferedStream = new BufferedOutputStream(new FileOutputStream(file));
            bufferedStream.write(result.bytes);
            bufferedStream.flush();
            success = true;
        } catch (IOException e) {
            success = false;
        } finally {
            IoUtils.closeQuietly(bufferedStream);
        }

        if (success) {
            t.onResult(file);
        } else {
            // Couldn't save to file: a partial file would later pass for a cached one.
            file.delete();
            t.onResult(null);
        }
    }

    /**
     * Only the first call builds the instance and starts prefetching the asset fonts.
     */
    public static void init(Context context) {
        if (instance == null) {
            instance = new FontDownloader(context);
            instance.downloadFontAt(0);
        }
    }

    /**
     * Fetches one font at a time and stops past the end. The next index is posted rather than
     * called directly, because a cached file calls back synchronously and direct recursion would
     * deepen the stack by one frame per font.
     */
    public final void downloadFontAt(int i) {
        if (i >= fontList.size()) {
            return;
        }
        fetchFontFile(fontList.get(i), file -> handler.post(() -> downloadFontAt(i + 1)));
    }
}
