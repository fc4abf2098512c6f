/*
 * Holds an ordered list of layers on a fixed width×height canvas and draws them as a Drawable,
 * first to last, so later layers appear on top. draw() paints into a view's canvas clipped to the
 * stack's size, while renderToBitmap() paints the whole image for export. Both go through each
 * layer's clampAndDraw(), so drawing also moves out-of-range layers back inside.
 */
package app.editor.layer;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;

import app.image.BitmapPool;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LayerStack extends Drawable {
    public final List<Layer> layers = new ArrayList<>();
    public final List<Layer> readOnlyLayers;
    public final int width;
    public final int height;

    public LayerStack(int width, int height) {
        // A live read-only view: it reflects later changes to layers, while any edit must go
        // through layers itself.
        this.readOnlyLayers = Collections.unmodifiableList(this.layers);
        this.width = width;
        this.height = height;
    }

    public <T extends Layer> T findLayer(String name) {
        // Searches from the top, so with duplicate names the most recently added match wins; the
        // cast is unchecked, so a wrong T fails only at the caller.
        for (int i = this.layers.size() - 1; i >= 0; --i) {
            Layer layer = this.layers.get(i);
            if (layer.getName().equals(name)) {
                return (T) layer;
            }
        }

        return null;
    }

    @Override
    public int getIntrinsicWidth() {
        return this.width;
    }

    @Override
    public int getIntrinsicHeight() {
        return this.height;
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }

    @Override
    public void setAlpha(int alpha) {
        // Both of these setters throw rather than ignoring the value.
        throw new IllegalStateException("Image does not support setAlpha()");
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        throw new IllegalStateException("Image does not support setColorFilter()");
    }

    @Override
    public void draw(Canvas canvas) {
        canvas.save();
        canvas.clipRect(0, 0, this.width, this.height);

        for (Layer layer : this.layers) {
            layer.clampAndDraw(canvas, this.width, this.height, false);
        }

        canvas.restore();
    }

    public Bitmap renderToBitmap() {
        // The bitmap comes from BitmapPool and is filled with black first, so transparent layer
        // areas come out black; the caller owns the result.
        Bitmap bitmap = BitmapPool.getInstance().getDefault(this.width, this.height);
        Canvas canvas = BitmapPool.getInstance().getCanvas(bitmap);
        bitmap.eraseColor(Color.BLACK);

        for (Layer layer : this.layers) {
            layer.clampAndDraw(canvas, this.width, this.height, true);
        }

        return bitmap;
    }

    public interface Layer {
        String getName();

        int getId();

        float getX();

        float getY();

        float getHalfWidth();

        float getHalfHeight();

        float getRotation();

        float getScale();

        boolean isSelectable();

        RectF getBounds();

        boolean isVisible();

        boolean isRemovable();

        void setPosition(float x, float y);

        void setRotation(float rotation);

        void setScale(float scale);

        void clampAndDraw(Canvas canvas, int layerWidth, int layerHeight, boolean wholeLayer);
    }
}
