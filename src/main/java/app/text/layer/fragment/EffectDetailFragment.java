/*
 * Runs inside a dialog fragment that ShowModalFragmentTask creates with a RunnableArg under the
 * "arg" key. onCreate reads that argument, onCreateDialog builds the blocking progress dialog, and
 * onStart does the work once per instance. In the plain case the bitmap is read on the main
 * thread, and the effect runs on BackgroundTask.executor. onPostExecute then swaps the result into
 * the destination layer and tells LayerUpdater's listeners. Every path ends by dismissing the
 * dialog.
 */
package app.text.layer.fragment;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatDialogFragment;

import com.appspot.swisscodemonkeys.effects.view.ImageEffectActivity;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.image.BitmapPool;
import app.res.R;

import util.BackgroundTask;

import java.io.Serializable;

/**
 * The modal step after a tap on an effect. With details it opens the effect's detail screen for
 * the layers; without, it applies the effect to the source layer's bitmap (the destination's when
 * there is no source) and puts the result on the destination layer, showing "loading" meanwhile.
 */
public class EffectDetailFragment extends AppCompatDialogFragment {
    /**
     * Travels in the fragment's argument Bundle through putSerializable, so every field, the
     * effect included, has to serialize. A null srcLayer makes the effect read the destination
     * layer itself.
     */
    public static class RunnableArg implements Serializable {
        public final ImageEffects.Effect effect;
        public final String srcLayer;
        public final String dstLayer;
        public final boolean details;

        public RunnableArg(ImageEffects.Effect effect, String srcLayer, String dstLayer, boolean details) {
            this.effect = effect;
            this.srcLayer = srcLayer;
            this.dstLayer = dstLayer;
            this.details = details;
        }
    }

    public RunnableArg arg;
    public BackgroundTask<Void, Void, Bitmap> task;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        arg = (RunnableArg) getArguments().getSerializable("arg");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        ProgressDialog dialog = new ProgressDialog(getActivity());
        dialog.setMessage(getActivity().getText(R.string.loading));
        // Not cancelable: the user can't close the dialog while the effect runs, since only the
        // early exits and onPostExecute dismiss it.
        dialog.setCancelable(false);
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs again each time the screen comes back. A task already set means this
        // instance has started its work, so the work is not repeated.
        if (task != null) {
            return;
        }
        if (arg.details) {
            ImageEffectActivity.start(getActivity(), arg.effect, arg.srcLayer, arg.dstLayer);
            getDialog().dismiss();
            return;
        }
        LayerStack stack = LayerUpdater.instance.layerStack;
        // With no stack, or no layer under that name, there is nothing to apply the effect to, so
        // the dialog just closes.
        final ImageLayer dst = stack == null ? null : (ImageLayer) stack.findLayer(arg.dstLayer);
        if (dst == null) {
            getDialog().dismiss();
            return;
        }
        final Bitmap source = arg.srcLayer != null ? ((ImageLayer) stack.findLayer(arg.srcLayer)).getBitmap() : dst.getBitmap();
        task = new BackgroundTask<Void, Void, Bitmap>() {
            @Override
            public Bitmap doInBackground(Void... params) {
                try {
                    // Out of memory is caught and turned into null, which onPostExecute reports
                    // with a toast rather than a crash.
                    return arg.effect.apply(source, false);
                } catch (OutOfMemoryError e) {
                    return null;
                }
            }

            @Override
            public void onPostExecute(Bitmap bitmap) {
                // A fragment whose view went with its activity leaves the work to its next instance.
                if (getDialog() == null) {
                    BitmapPool.getInstance().free(bitmap);
                    return;
                }
                if (bitmap == null) {
                    Toast.makeText(getActivity(), R.string.out_of_memory_toast, Toast.LENGTH_SHORT).show();
                } else {
                    // The destination's old bitmap goes back to the pool before the new one takes
                    // its place.
                    BitmapPool.getInstance().free(dst.getBitmap());
                    dst.setBitmap(bitmap);
                    LayerUpdater.instance.notifyListeners();
                }
                getDialog().dismiss();
            }
        };
        task.executeOnExecutor(BackgroundTask.executor);
    }
}
