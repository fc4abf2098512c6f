/*
 * Holds the current layer stack in one shared instance and tells registered listeners about
 * changes on the main thread.
 */
package app.editor.layer;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LayerUpdater {
    public static final LayerUpdater instance = new LayerUpdater();
    public final List<Listener> listeners = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public LayerStack layerStack;
    public final Runnable notifyRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing other pending posts of this runnable folds several notifyListeners() calls
            // made before it runs into one dispatch.
            LayerUpdater.this.handler.removeCallbacks(this);

            for (Listener listener : LayerUpdater.this.listeners) {
                listener.onLayersChanged();
            }

        }
    };

    public void notifyListeners() {
        this.handler.post(this.notifyRunnable);
    }

    public void setLayerStack(LayerStack layerStack) {
        // Skips only the null-to-null case; setting the same stack again still notifies.
        if (this.layerStack != null || layerStack != null) {
            this.layerStack = layerStack;
            this.handler.post(this.notifyRunnable);
        }
    }

    public interface Listener {
        void onLayersChanged();
    }
}
