/*
 * Holds the state that every layer shares: a unique id, a name, position, scale, rotation, alpha
 * and the selectable, removable and visible flags. It implements the LayerStack.Layer accessors
 * over that state. Drawing goes through clampAndDraw(), which first pulls the position back inside
 * the canvas using the subclass's half sizes, and then calls the subclass's onDraw() only for
 * visible layers.
 */
package app.editor.layer;

import android.annotation.SuppressLint;
import android.graphics.Canvas;

import app.editor.layer.LayerStack.Layer;

import java.util.concurrent.atomic.AtomicInteger;

public abstract class BaseLayer implements Layer {
    /**
     * Shared by all layers on all threads; getAndIncrement is atomic, so two layers built at the
     * same time still get different ids.
     */
    public static final AtomicInteger nextId = new AtomicInteger(1);
    public final int id;
    public final String name;
    public float posX;
    public float posY;
    public float scale = 1.0F;
    public float rotation;
    /** LayerImageView picks only selectable layers under a touch. */
    public boolean selectable;
    /** A selected removable layer shows the close icon, and a tap on it deletes the layer. */
    public boolean removable;
    public float alpha = 1.0F;
    public boolean visible = true;

    /**
     * The copy gets its own new id through this(copy.name), so ids stay unique across copies; only
     * the name and visual state are carried over.
     */
    public BaseLayer(BaseLayer copy) {
        this(copy.name);
        this.posX = copy.posX;
        this.posY = copy.posY;
        this.selectable = copy.selectable;
        this.scale = copy.scale;
        this.rotation = copy.rotation;
        this.removable = copy.removable;
        this.alpha = copy.alpha;
        this.visible = copy.visible;
    }

    public BaseLayer(String name) {
        if (name == null) {
            name = "unnamed";
        }

        this.name = name;

        // Ids are never 0.
        int id;
        // Repeats only when the counter, having wrapped through the negative values, hands out 0.
        do {
            id = nextId.getAndIncrement();
        } while (id == 0);

        this.id = id;
    }

    @Override
    public void setScale(float scale) {
        this.scale = scale;
    }

    @Override
    public void setRotation(float rotation) {
        // Java's % keeps the sign, so 725 becomes 5 and -370 becomes -10; the result always lies
        // strictly between -360 and 360.
        this.rotation = rotation % 360.0F;
    }

    @Override
    @SuppressLint({"WrongCall"})
    public void clampAndDraw(Canvas canvas, int layerWidth, int layerHeight, boolean wholeLayer) {
        float hw = this.getHalfWidth();
        float hh = this.getHalfHeight();
        // Keep the layer's centre within the canvas.
        if (this.posX < -hw) {
            this.posX = -hw;
        } else if (this.posX > (float) layerWidth - hw) {
            this.posX = (float) layerWidth - hw;
        }

        if (this.posY < -hh) {
            this.posY = -hh;
        } else if (this.posY > (float) layerHeight - hh) {
            this.posY = (float) layerHeight - hh;
        }

        if (this.visible) {
            this.onDraw(canvas, layerWidth, layerHeight, wholeLayer);
        }
    }

    public abstract void onDraw(Canvas canvas, int canvasWidth, int canvasHeight, boolean wholeLayer);

    @Override
    public void setPosition(float x, float y) {
        this.posX = x;
        this.posY = y;
    }

    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getId() {
        return this.id;
    }

    @Override
    public float getX() {
        return this.posX;
    }

    @Override
    public float getY() {
        return this.posY;
    }

    @Override
    public float getScale() {
        return this.scale;
    }

    @Override
    public float getRotation() {
        return this.rotation;
    }

    @Override
    public boolean isSelectable() {
        return this.selectable;
    }

    @Override
    public boolean isRemovable() {
        return this.removable;
    }

    @Override
    public boolean isVisible() {
        return this.visible;
    }
}
