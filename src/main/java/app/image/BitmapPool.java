/*
 * Hands out bitmaps and int arrays from reuse pools, creating new ones when the pool yields
 * nothing that fits, and copies, scales and center-crops into pooled ARGB_8888 bitmaps. Each
 * drawing method gets a target through obtainCanvasBitmap, draws with the shared SRC paint through
 * a Canvas cached per bitmap, and returns the target. The Canvas and shader caches are weak on
 * both key and value, so entries vanish once the bitmap or the cached object is collected. Public
 * pool methods lock the instance, and createBitmap, on running out of memory, empties every pool
 * and cache before retrying.
 */
package app.image;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import common.Platform;

import logging.Log2;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pools bitmaps, int arrays, canvases and shaders for reuse.
 */
public class BitmapPool {

    public final boolean debugEnabled;

    public static BitmapPool instance;

    /**
     * Lazily builds one shared pool; the static lock means concurrent first calls create only one
     * instance, though the public constructor still allows others.
     */
    public static synchronized BitmapPool getInstance() {
        if (instance == null) {
            instance = new BitmapPool();
        }
        return instance;
    }

    public BitmapPool() {
        Platform.initialize();
        debugEnabled = false;
        paint = new Paint();
        referenceQueue = debugEnabled ?  new ReferenceQueue<Bitmap>() : null;
        trackedBitmaps = debugEnabled ? new WeakHashMap<Bitmap, TrackedBitmap>() : null;
        canvases = new WeakHashMap<Bitmap, WeakReference<Canvas>>();
        shaders = new WeakHashMap<Bitmap, WeakReference<BitmapShader>>();
        // SRC makes a draw replace destination pixels, alpha included, instead of blending, so
        // leftover pixels in a reused target don't show through the covered area; filtering
        // smooths scaled draws.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        paint.setFilterBitmap(true);
        if (debugEnabled) {
            CleanerThread cleanerThread = new CleanerThread();
            cleanerThread.start();
        }
    }

    public final Paint paint;

    /**
     * Keyed weakly by bitmap; the value is a WeakReference because a Canvas holds its bitmap, and
     * a strong value would keep the WeakHashMap key reachable so the entry could never clear.
     */
    public final Map<Bitmap, WeakReference<Canvas>> canvases;

    /**
     * Same weak pairing for shaders, which also hold their bitmap.
     */
    public final Map<Bitmap, WeakReference<BitmapShader>> shaders;

    public final PoolStrategy<Bitmap> bitmapStrategy
            = new PoolStrategy<Bitmap>() {

        @Override
        public boolean isReusable(Bitmap bitmap) {
            // Only mutable, unrecycled bitmaps qualify, because pooled bitmaps are drawn into
            // through a Canvas, which needs a mutable bitmap.
            return bitmap.isMutable() && !bitmap.isRecycled();
        }

        @Override
        public boolean matchesSpec(Bitmap bitmap, int width, int height, int config) {
            // Config is compared by ordinal because specs travel as ints; obtainBitmap passes
            // config.ordinal() to match.
            return bitmap.getWidth() == width
                    && bitmap.getHeight() == height
                    && bitmap.getConfig().ordinal() == config;
        }

        @Override
        public void release(Bitmap bitmap) {
            bitmap.recycle();
        }
    };

    public final PoolStrategy<int[]> intArrayStrategy
            = new PoolStrategy<int[]>() {
        @Override
        public boolean matchesSize(int[] intArray, int length) {
            return intArray.length == length;
        }
    };

    /**
     * Reuses a pooled array of exactly this length, else allocates; an OutOfMemoryError gets one
     * GC and one more try, and a second failure propagates. A reused array keeps whatever values
     * it last held.
     */
    public synchronized int[] obtainIntArray(int length) {
        int[] result = intArrayStrategy.get(length, 0, 0);
        if (result != null) {
            return result;
        }
        try {
            return new int[length];
        } catch (OutOfMemoryError oom) {
            System.gc();
            return new int[length];
        }
    }

    /**
     * Only checks contains and logs when it reports false; the warning text reads that as a double
     * free.
     */
    public synchronized void freeIntArray(int[] intArray) {
        if (!intArrayStrategy.contains(intArray)) {
            Log2.warn("Trying to free int array that is already freed.");
        }
    }

    /**
     * Neither this nor getWithConfig erases, so a pooled result can still hold the pixels of its
     * last use.
     */
    public synchronized Bitmap getDefault(int width, int height) {
        return obtainBitmap(width, height, Bitmap.Config.ARGB_8888, false);
    }

    public synchronized Bitmap getWithConfig(int width, int height, Bitmap.Config config) {
        return obtainBitmap(width, height, config, false);
    }

    /**
     * Takes a pooled bitmap whose size and config ordinal match, or creates one; erase clears only
     * a pooled result to transparent, while a new bitmap is returned straight from createBitmap.
     */
    public synchronized Bitmap obtainBitmap(
            int width, int height, Bitmap.Config config, boolean erase) {
        callerStack();
        Bitmap result = bitmapStrategy.get(width, height, config.ordinal());
        if (result == null) {
            return createBitmap(width, height, config);
        }
        if (erase) {
            result.eraseColor(Color.TRANSPARENT);
        }
        if (debugEnabled) {
            TrackedBitmap trackedBitmap = trackedBitmaps.get(result);
            if (trackedBitmap == null) {
                describeBitmap(result, "Unknown");
            }
        }
        return result;
    }

    /**
     * Copies only the size; the result is ARGB_8888 whatever the original's config, and is not
     * erased.
     */
    public synchronized Bitmap getCompatible(Bitmap original) {
        return obtainBitmap(original.getWidth(), original.getHeight(),
                Bitmap.Config.ARGB_8888, false);
    }

    public final ReferenceQueue<Bitmap> referenceQueue;

    public final Map<Bitmap, TrackedBitmap> trackedBitmaps;

    /**
     * When reached from the synchronized obtainBitmap the monitor is already held, so the inner
     * block simply reenters it. After the first OutOfMemoryError it trims, empties every pool and
     * cache, then retries, each try preceded by a System.gc.
     */
    public final Bitmap createBitmap(int width, int height, Bitmap.Config config) {
        String description = "Creating new bitmap: " + width + "x" + height + " " + config;
        Bitmap bitmap;

        try {
            bitmap = Bitmap.createBitmap(width, height, config);
        } catch (OutOfMemoryError oom) {
            bitmapStrategy.trim();
            synchronized (this) {
                bitmapStrategy.clear();
                canvases.clear();
                shaders.clear();
                intArrayStrategy.clear();
            }
            memoryStatus();

            int retryCount = 0;

            // retry after a GC; the last attempt lets the error propagate
            while(true) {
                System.gc();
                // retryCount 0, 1 and 2 catch the error; once it reaches 3 the else branch makes
                // the uncaught try, for at most five attempts counting the first.
                if (retryCount<3) {
                    try {
                        bitmap = Bitmap.createBitmap(width, height, config);
                        break;
                    } catch (OutOfMemoryError oom2) {
                        retryCount++;
                    }
                }
                else {
                    bitmap = Bitmap.createBitmap(width, height, config);
                    break;
                }
            }
        }
        if (debugEnabled) {
            TrackedBitmap trackedBitmap = new TrackedBitmap(bitmap, referenceQueue);
            trackedBitmaps.put(bitmap, trackedBitmap);
            memoryStatus();
        }
        return bitmap;
    }

    /**
     * Reports heap figures in MiB with two decimals, e.g. 3145728 free bytes print as 3.00MB.
     */
    public static String memoryStatus() {
        Runtime runtime = Runtime.getRuntime();
        return String.format(
                "memory free: %.2fMB, total: %.2fMB, max: %.2fMB",
                (float)runtime.freeMemory() / (1024 * 1024),
                (float)runtime.totalMemory() / (1024 * 1024),
                (float)runtime.maxMemory() / (1024 * 1024)
        );
    }

    /**
     * Returns up to three stack frames, each on its own indented line, skipping frames whose text
     * starts with the fixed prefix; frames print as class.method(File:line).
     */
    public static String callerStack() {
        StackTraceElement[] stack =  new Throwable().getStackTrace();
        StringBuilder result = new StringBuilder();
        int depth = 0;
        final int maxDepth = 3;
        for (StackTraceElement item : stack) {
            String location = item.toString();
            if (!location.startsWith("com.appspot.swisscodemonkeys.image.BitmapPool")) {
                result.append("\n    ");
                result.append(location);
                depth++;
                if (depth == maxDepth) {
                    break;
                }
            }
        }
        return result.toString();
    }

    /**
     * A null bitmap is ignored. When contains reports the bitmap it calls trim; otherwise it logs
     * the bitmap as already freed.
     */
    public synchronized void free(Bitmap bitmap) {
        callerStack();
        if (bitmap == null) {
            return;
        }
        String description = null;
        if (debugEnabled) {
            TrackedBitmap trackedBitmap = trackedBitmaps.get(bitmap);
            if (trackedBitmap == null) {
                description = describeBitmap(bitmap,"Unknown");
            }
            else {
                trackedBitmap.recycled = true;
                description = trackedBitmap.label;
            }
        }
        if (!bitmapStrategy.contains(bitmap)) {
            Log2.warn(
                    "Trying to free " + description + ", which was already freed.");
        } else {
            bitmapStrategy.trim();
        }
    }

    /**
     * Builds a label such as [Bitmap #1, 100x50 ARGB_8888, immutable], adding recycled for a
     * recycled bitmap.
     */
    public static String describeBitmap(Bitmap bitmap, String label) {
        StringBuilder result = new StringBuilder();
        result.append('[');
        result.append(label);
        result.append(", ");
        result.append(bitmap.getWidth());
        result.append('x');
        result.append(bitmap.getHeight());
        result.append(' ');
        result.append(bitmap.getConfig());
        if (!bitmap.isMutable()) {
            result.append(", immutable");
        }
        if (bitmap.isRecycled()) {
            result.append(", recycled");
        }
        result.append(']');
        return result.toString();
    }

    /**
     * Registered on the pool's queue, so it is enqueued once its bitmap is collected; label is
     * built at construction because the bitmap can't be read after that.
     */
    public static class TrackedBitmap extends WeakReference<Bitmap> {

        /**
         * Numbers labels in creation order across all instances.
         */
        public static int count = 0;

        public final String label;

        public TrackedBitmap(Bitmap bitmap, ReferenceQueue<Bitmap> referenceQueue) {
            super(bitmap, referenceQueue);
            count++;
            label = describeBitmap(bitmap, new StringBuilder().append("Bitmap #").append(count).toString());
        }

        /**
         * Volatile because free sets it while the cleaner thread reads it.
         */
        public volatile boolean recycled;

    }

    /**
     * The result has the source's size, so the SRC draw at 0,0 overwrites every pixel and no stale
     * content remains.
     */
    public Bitmap copy(Bitmap bitmap) {
        synchronized (this) {
            Bitmap result = obtainCanvasBitmap(bitmap, bitmap.getWidth(), bitmap.getHeight());
            Canvas canvas = getCanvas(result);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            return result;
        }
    }

    /**
     * Caches one REPEAT-tiled shader per bitmap; if the weak value was collected, a new shader is
     * built and stored.
     */
    public synchronized BitmapShader getShader(Bitmap bitmap) {
        BitmapShader shader = null;
        WeakReference<BitmapShader> shaderRef = shaders.get(bitmap);
        if (shaderRef != null) {
            shader = shaderRef.get();
        }
        if (shader == null) {
            shader = new BitmapShader(
                    bitmap, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
            shaders.put(bitmap, new WeakReference<BitmapShader>(shader));
        }
        return shader;
    }

    /**
     * Same caching as getShader: a Canvas is rebuilt when the weak value was collected. new Canvas
     * needs a mutable bitmap.
     */
    public synchronized Canvas getCanvas(Bitmap bitmap) {
        Canvas canvas = null;
        WeakReference<Canvas> canvasRef = canvases.get(bitmap);
        if (canvasRef != null) {
            canvas = canvasRef.get();
        }
        if (canvas == null) {
            canvas = new Canvas(bitmap);
            canvases.put(bitmap, new WeakReference<Canvas>(canvas));
        }
        return canvas;
    }

    /**
     * Daemon, so it doesn't keep the process alive; remove blocks until a tracked bitmap is
     * collected and its reference enqueued.
     */
    public class CleanerThread extends Thread {

        private CleanerThread() {
            setPriority(MAX_PRIORITY);
            setName("BitmapPool");
            setDaemon(true);
        }

        @Override
        public void run() {
            while (true) {
                try {
                    TrackedBitmap trackedBitmap
                            = (TrackedBitmap)referenceQueue.remove();
                    boolean recycled = trackedBitmap.recycled;
                } catch (InterruptedException ex) {
                    ex.printStackTrace();
                }
            }
        }

    }

    /**
     * Rounds each side: a 300x200 original at factor 0.5 gives 150x100. The null source rect
     * stretches the whole original into the target with the paint's filtering.
     */
    public synchronized Bitmap scale(Bitmap original, float factor) {
        Rect destinationRect = new Rect(
                0, 0,
                Math.round(original.getWidth() * factor),
                Math.round(original.getHeight() * factor));
        Bitmap result = obtainCanvasBitmap(original, destinationRect.width(), destinationRect.height());
        Canvas canvas = getCanvas(result);
        canvas.drawBitmap(original, null, destinationRect, paint);
        return result;
    }

    /**
     * Targets are always ARGB_8888; erasing is requested only when the original has another
     * config.
     */
    public final Bitmap obtainCanvasBitmap(Bitmap original, int width, int height) {
        boolean needsErase = original.getConfig() != Bitmap.Config.ARGB_8888;
        return obtainBitmap(width, height, Bitmap.Config.ARGB_8888, needsErase);
    }

    /**
     * Crops the source to the target aspect ratio around its center, then scales that region to
     * widthPx by heightPx. E.g. 400x200 into 100x100: 2.0 > 1.0, so newWidth = round(200 * 1.0) =
     * 200, left = 100, right = 300, and the middle 200x200 is drawn. right is width minus left, so
     * an odd leftover such as 401 - 200 keeps a 201-pixel span. Equal ratios keep the full source.
     */
    public synchronized Bitmap centerCrop(
            Bitmap original, int widthPx, int heightPx) {
        float targetAspectRatio = (float)widthPx / heightPx;
        float aspectRatio = (float)original.getWidth() / original.getHeight();
        Rect croppedSourceRect = new Rect(
                0, 0, original.getWidth(), original.getHeight());
        if (aspectRatio > targetAspectRatio) {
            int newWidth =  Math.round(original.getHeight() * targetAspectRatio);
            croppedSourceRect.left = (original.getWidth() - newWidth) / 2;
            croppedSourceRect.right = original.getWidth() - croppedSourceRect.left;
        } else if (aspectRatio < targetAspectRatio) {
            int newHeight =  Math.round(original.getWidth() / targetAspectRatio);
            croppedSourceRect.top = (original.getHeight() - newHeight) / 2;
            croppedSourceRect.bottom = original.getHeight() - croppedSourceRect.top;
        }
        Rect destinationRect = new Rect(
                0, 0, widthPx, heightPx);
        Bitmap result = obtainCanvasBitmap(original, widthPx, heightPx);
        Canvas canvas = getCanvas(result);
        canvas.drawBitmap(original, croppedSourceRect, destinationRect, paint);
        return result;
    }
}
