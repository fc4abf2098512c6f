/*
 * Keeps a subclass in step with LayerUpdater's current layer stack while it is resumed. onResume
 * syncs source and adds the listener, and onPause removes it, so onSourceChanged only runs between
 * the two. Both paths compare stacks by identity: an edit inside the same stack arrives as false,
 * and a different stack as true.
 */
package app.text.layer.fragment;

import android.graphics.Bitmap;

import androidx.fragment.app.Fragment;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;

public abstract class LayerStackFragment
extends Fragment {
    /**
     * The stack last seen. It is null before the first onResume and after onDestroy, and getBitmap
     * then returns null.
     */
    public LayerStack source;
    /**
     * Takes the current stack on every change and tells the subclass whether the instance differs
     * from the one held.
     */
    public final LayerUpdater.Listener listener = new LayerUpdater.Listener(){

        @Override
        public void onLayersChanged() {
            boolean changed;
            LayerStack layerStack = LayerUpdater.instance.layerStack;
            if (source != layerStack) {
                source = layerStack;
                changed = true;
            } else {
                changed = false;
            }
            onSourceChanged(changed);
        }
    };

    public Bitmap getBitmap(String name) {
        // The named layer is cast to ImageLayer, so a layer of another type throws
        // ClassCastException.
        ImageLayer imageLayer = this.source == null ? null : (ImageLayer)this.source.findLayer(name);
        return imageLayer != null ? imageLayer.getBitmap() : null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.source = null;
    }

    @Override
    public void onPause() {
        // Removed before super.onPause, so no change event reaches a paused fragment.
        LayerUpdater.instance.listeners.remove(this.listener);
        super.onPause();
    }

    /**
     * Syncs source before registering the listener, so the subclass sees the current stack before
     * any change events arrive.
     */
    @Override
    public void onResume() {
        boolean changed = true;
        super.onResume();
        LayerStack layerStack = LayerUpdater.instance.layerStack;
        if (this.source != layerStack) {
            this.source = layerStack;
        } else {
            changed = false;
        }
        this.onSourceChanged(changed);
        LayerUpdater.instance.listeners.add(this.listener);
    }

    public abstract void onSourceChanged(boolean changed);

}
