/*
 * A single shared instance ties the steps together: load records the URL asked of each view,
 * serves cache hits at once and sends misses to a BackgroundTask that decodes and caches them;
 * deliver shows a bitmap only if the view still wants it and always tells the callback.
 */
package util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Loads images from URLs (http, https, file) into ImageViews, off the main thread, keeping the
 * decoded bitmaps in a memory cache. A view asked again for another URL shows only the last one.
 */
public final class ImageLoader {
    private static final ImageLoader INSTANCE = new ImageLoader();

    /**
     * The limit counts bytes, as sizeOf returns each bitmap's byte count: 8 MiB holds two
     * 1024x1024 ARGB_8888 bitmaps of 4 MiB each, and a third evicts the least recently used.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };
    /** The URL each view was last asked to show. */
    private final Map<ImageView, String> requested = new WeakHashMap<>();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    public void load(ImageView view, String url) {
        load(view, url, 0, false, false, null, null);
    }

    /**
     * Shows defaultRes (if not 0) until the image arrives; the callback, if any, gets the bitmap or
     * null when it could not be loaded. The two flags and the last argument are not used.
     */
    public void load(final ImageView view, final String url, int defaultRes, boolean unused1, boolean unused2,
                     final ResultCallback<Bitmap> callback, Object unused3) {
        requested.put(view, url);
        if (defaultRes != 0) {
            view.setImageResource(defaultRes);
        }
        Bitmap cached = url == null ? null : cache.get(url);
        // A null URL is delivered with no bitmap, so the view keeps the placeholder and the
        // callback gets null.
        if (cached != null || url == null) {
            deliver(view, url, cached, callback);
            return;
        }
        new BackgroundTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    Bitmap bitmap = BitmapFactory.decodeStream(in);
                    if (bitmap != null) {
                        cache.put(url, bitmap);
                    }
                    return bitmap;
                } catch (Exception e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                deliver(view, url, bitmap, callback);
            }
        }.executeOnExecutor(BackgroundTask.executor);
    }

    private void deliver(ImageView view, String url, Bitmap bitmap, ResultCallback<Bitmap> callback) {
        // If a view asked for A and then B, A arriving late is not shown, but A's callback still
        // gets A's bitmap; a null bitmap stops the check early, so a null URL is never
        // dereferenced.
        if (bitmap != null && url.equals(requested.get(view))) {
            view.setImageBitmap(bitmap);
        }
        if (callback != null) {
            callback.onResult(bitmap);
        }
    }
}
