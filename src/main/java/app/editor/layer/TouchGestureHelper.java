/*
 * Scales a layer by a factor, holding the resulting scale within 0.1..25.
 */
package app.editor.layer;

import app.editor.layer.LayerStack.Layer;

public class TouchGestureHelper {
    public final float[] point = new float[2];
    public float lastX;
    public float lastY;
    public float lastSpan;
    public final float[] pivot = new float[2];
    public float radius;
    public float angle;

    public TouchGestureHelper() {
    }

    public static void scaleLayer(Layer layer, float factor) {
        float oldScale = layer.getScale();
        // Example: a scale of 20 with a factor of 1.5 gives 30, which is clamped to 25.
        float newScale = Math.max(0.1F, Math.min(25.0F, oldScale * factor));
        layer.setScale(newScale);
    }
}
