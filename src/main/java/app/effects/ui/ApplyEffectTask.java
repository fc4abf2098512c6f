/*
 * Runs the activity's current effect at full strength over one bitmap as a Callable. It returns
 * the processed bitmap, or null when the effect runs out of memory.
 */
package app.effects.ui;

import android.graphics.Bitmap;

import com.appspot.swisscodemonkeys.effects.view.ImageEffectActivity;

import java.util.concurrent.Callable;

public class ApplyEffectTask implements Callable {
    public final ImageEffectActivity activity;
    public final Bitmap bitmap;

    public ApplyEffectTask(ImageEffectActivity activity, Bitmap bitmap) {
        this.activity = activity;
        this.bitmap = bitmap;
    }

    @Override public Object call() {
        Bitmap result = null;
        try {
            // Strength is forced to 1.0 on the shared effect before each apply.
            activity.effect.setStrength(1.0f);
            result = activity.effect.apply(bitmap, false);
        } catch (OutOfMemoryError error) {
            // Out of memory: no result.
        }

        return result;
    }

}
