/*
 * Draws a bitmap as a layer. onDraw() builds one matrix that fits the bitmap to width×height,
 * moves it to posX/posY, then scales and rotates it about its centre. It records the resulting
 * canvas-space box in bounds, which getBounds() returns. Alpha is applied through the shared
 * paint, and on old hardware-accelerated canvases ALPHA_8 bitmaps go through a BitmapBuffer.
 */
package app.editor.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Build;

import base.AppConfig;

public class ImageLayer extends BaseLayer {
    public final RectF bounds = new RectF();
    public final Paint paint = new Paint();
    public final Matrix matrix = new Matrix();
    public final BitmapBuffer bitmapBuffer = new BitmapBuffer();
    public Bitmap bitmap;
    public float width;
    public float height;
    public boolean boundsIgnoreRotation;

    @Override
    public void onDraw(Canvas canvas, int canvasWidth, int canvasHeight, boolean wholeLayer) {
        this.matrix.reset();
        if (this.bitmap == null) {
            this.bounds.setEmpty();
        } else {
            // Example: a 260×260 bitmap with width 120 is scaled by 120/260, about 0.46, so it
            // covers 120×120 before scale and rotation apply.
            this.matrix.postScale(this.width / (float) this.bitmap.getWidth(), this.height / (float) this.bitmap.getHeight());
            this.matrix.postTranslate(this.posX, this.posY);
            float cx = this.posX + this.width / 2.0F;
            float cy = this.posY + this.height / 2.0F;
            // The centre comes from the unscaled width and height, so a scale of 2 grows the image
            // equally on all sides around posX + width/2.
            this.matrix.postScale(this.scale, this.scale, cx, cy);
            // Layers with boundsIgnoreRotation record their bounds before rotation, giving the
            // unrotated box. Others record them after rotation, giving the box around the rotated
            // image.
            if (this.boundsIgnoreRotation) {
                this.updateBounds();
            }

            this.matrix.postRotate(this.rotation, cx, cy);
            if (!this.boundsIgnoreRotation) {
                this.updateBounds();
            }

            // An alpha of 0.5 gives 127, because the cast truncates 127.5; values outside 0..1 are
            // clamped to 0 or 255.
            this.paint.setAlpha(Math.min(Math.max(0, (int) (255.0F * this.alpha)), 255));
            Bitmap bitmap;
            // On old platform versions ALPHA_8 bitmaps are drawn through an intermediate buffer.
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1 && this.bitmap.getConfig() == Bitmap.Config.ALPHA_8 && AppConfig.get().isHardwareAccelerated(canvas)) {
                // An identity matrix needs no transform, so the buffer is freed and the bitmap is
                // drawn directly.
                if (this.matrix.isIdentity()) {
                    this.bitmapBuffer.release();
                    canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, this.paint);
                    return;
                }

                this.bitmapBuffer.resize(this.bitmap.getWidth(), this.bitmap.getHeight());
                // Copied at full alpha: the layer's alpha is applied once, when the buffer is drawn.
                this.bitmapBuffer.canvas.drawBitmap(this.bitmap, 0.0F, 0.0F, null);
                bitmap = this.bitmapBuffer.bitmap;
            } else {
                this.bitmapBuffer.release();
                bitmap = this.bitmap;
            }

            canvas.drawBitmap(bitmap, this.matrix, this.paint);
        }
    }

    /**
     * setBitmap() runs before width and height are set, so a subclass override sees the bitmap
     * first; width and height then start at that bitmap's own size.
     */
    public ImageLayer(Bitmap bitmap, String name) {
        super(name);
        this.paint.setFilterBitmap(true);
        this.setBitmap(bitmap);
        this.width = (float) bitmap.getWidth();
        this.height = (float) bitmap.getHeight();
    }

    /**
     * The bitmap reference is shared, not copied, and setBitmap() is bypassed. The copy gets a
     * fresh, empty BitmapBuffer and empty bounds until its first draw.
     */
    public ImageLayer(ImageLayer copy) {
        super(copy);
        this.paint.setFilterBitmap(true);
        this.bitmap = copy.bitmap;
        this.width = copy.width;
        this.height = copy.height;
        this.boundsIgnoreRotation = copy.boundsIgnoreRotation;
    }

    @Override
    public float getHalfHeight() {
        return this.height / 2.0F;
    }

    @Override
    public RectF getBounds() {
        return this.bounds;
    }

    @Override
    public float getHalfWidth() {
        return this.width / 2.0F;
    }

    public Bitmap getBitmap() {
        return this.bitmap;
    }

    public void setBitmap(Bitmap bmp) {
        this.bitmap = bmp;
    }

    public ImageLayer copy() {
        return new ImageLayer(this);
    }

    /**
     * Needs a non-null bitmap; onDraw() calls it only in that branch. It maps the bitmap's full
     * rectangle through the matrix as built up to that point.
     */
    public final void updateBounds() {
        this.bounds.set(0.0F, 0.0F, (float) this.bitmap.getWidth(), (float) this.bitmap.getHeight());
        this.matrix.mapRect(this.bounds);
    }
}
