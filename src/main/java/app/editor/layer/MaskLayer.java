/*
 * An image layer that draws an ALPHA_8 bitmap through a paint whose shader is the mask bitmap, so
 * the mask supplies the colours. getBitmap() returns the mask, while ImageLayer's own bitmap field
 * holds the alpha copy.
 */
package app.editor.layer;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.Shader;

import app.image.BitmapPool;

public class MaskLayer extends ImageLayer {
    /**
     * Has no initializer, so the value set while ImageLayer's constructor calls setBitmap()
     * survives construction.
     */
    public Bitmap mask;

    // ImageLayer's constructor hands the mask to setBitmap below, which makes the ALPHA_8 bitmap.
    public MaskLayer(Bitmap mask, String name) {
        super(mask, name);
    }

    /**
     * The alpha bitmap is shared through ImageLayer's copy constructor; setMask() then builds the
     * copy's own shader.
     */
    public MaskLayer(MaskLayer copy) {
        super(copy);
        this.setMask(copy.mask);
    }

    @Override
    public ImageLayer copy() {
        return new MaskLayer(this);
    }

    @Override
    public Bitmap getBitmap() {
        return this.mask;
    }

    public final void setMask(Bitmap mask) {
        this.mask = mask;
        if (mask == null) {
            this.paint.setShader(null);
        } else {
            this.paint.setShader(new BitmapShader(mask, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
        }

    }

    // The given bitmap becomes the shader; the layer draws through an ALPHA_8 bitmap of the same size.
    @Override
    public void setBitmap(Bitmap bmp) {
        this.setMask(bmp);
        if (bmp == null) {
            super.setBitmap(null);
        } else {
            Bitmap b = super.getBitmap();
            BitmapPool pool = BitmapPool.getInstance();
            Bitmap alphaBitmap;
            // With no alpha bitmap yet, a fresh pooled ALPHA_8 bitmap of the mask's size is used
            // as it comes.
            if (b == null) {
                alphaBitmap = pool.getWithConfig(bmp.getWidth(), bmp.getHeight(), Bitmap.Config.ALPHA_8);
            } else {
                // An alpha bitmap that already matches the mask's size is kept unchanged.
                if (b.getWidth() == bmp.getWidth() && b.getHeight() == bmp.getHeight()) {
                    return;
                }

                Rect src = new Rect(0, 0, b.getWidth(), b.getHeight());
                Rect dest = new Rect(0, 0, bmp.getWidth(), bmp.getHeight());
                alphaBitmap = pool.getWithConfig(dest.width(), dest.height(), Bitmap.Config.ALPHA_8);
                Paint paint = new Paint();
                paint.setFilterBitmap(true);
                // SRC replaces the destination pixels, so the old alpha bitmap is scaled into the
                // new size rather than blended onto it.
                paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
                pool.getCanvas(alphaBitmap).drawBitmap(b, src, dest, paint);
            }

            super.setBitmap(alphaBitmap);
        }
    }
}
