/*
 * Keeps one pooled bitmap and its canvas as a scratch surface, and gives the bitmap back to
 * BitmapPool on release().
 */
package app.editor.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PorterDuff;

import app.image.BitmapPool;

public class BitmapBuffer {
    public Bitmap bitmap;
    public Canvas canvas;

    public void release() {
        if (this.bitmap != null) {
            BitmapPool.getInstance().free(this.bitmap);
            this.bitmap = null;
            this.canvas = null;
        }

    }

    /**
     * Swaps in a new pooled bitmap only when the size differs; either way the canvas is then
     * cleared to transparent, so callers always get an empty surface.
     */
    public void resize(int width, int height) {
        Bitmap bitmap = this.bitmap;
        if (bitmap == null || bitmap.getWidth() != width || this.bitmap.getHeight() != height) {
            BitmapPool pool = BitmapPool.getInstance();
            pool.free(this.bitmap);
            this.bitmap = pool.getDefault(width, height);
            this.canvas = pool.getCanvas(this.bitmap);
        }

        this.canvas.drawColor(0, PorterDuff.Mode.CLEAR);
    }
}
