/*
 * Edits the selected text layer by applying picks from the font and color dialogs. Both listeners
 * change the selected layer's paints and then notify LayerUpdater listeners so that views redraw.
 * The listeners are registered only between onStart and onStop, so picks made while the fragment
 * is stopped are not applied. createButton adds a simple icon button to a given row.
 */
package app.text.layer.fragment;

import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.editor.data.Font;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import app.res.R;

import colorpicker.ColorPickerDialog;

import font.download.FontPickerDialog;

public class TextLayerEditorFragment extends BaseTextLayerFragment {

    /**
     * Both dialog listeners go into static lists, added in onStart and removed in onStop.
     */
    public final FontPickerDialog.TypefaceListener typefaceListener = new FontPickerDialog.TypefaceListener() {

        @Override
        public void onTypefaceLoaded(Font font, Typeface typeface) {
            TextLayer textLayer = getSelectedTextLayer();
            textLayer.font = font;
            textLayer.textPaint.setTypeface(typeface);

            LayerUpdater.instance.notifyListeners();
        }

    };

    public final ColorPickerDialog.ColorListener colorListener = new ColorPickerDialog.ColorListener() {

        @Override
        public void onColorSelected(int color, String tag) {
            // These tags match the ones that TextColorClickListener and BorderColorClickListener
            // pass to the dialog.
            if (TextUtils.equals(tag, "TextColor")) {
                TextLayer layer = getSelectedTextLayer();
                layer.textPaint.setColor(color);
                // Paint.setColor also replaces the paint's alpha, so applyAlpha has to run after
                // it.
                layer.applyAlpha();

            } else if (TextUtils.equals(tag, "BorderColor")) {
                TextLayer layer = getSelectedTextLayer();
                layer.strokePaint.setColor(color);
                layer.applyAlpha();
            }

            // Listeners are notified even when the tag matches neither case.
            LayerUpdater.instance.notifyListeners();
        }

    };

    @Override
    public void onStart() {
        super.onStart();

        FontPickerDialog.listeners.add(typefaceListener);
        ColorPickerDialog.listeners.add(colorListener);
    }

    @Override
    public void onStop() {
        // Listeners are removed before super.onStop(), mirroring their registration after
        // super.onStart().
        FontPickerDialog.listeners.remove(typefaceListener);
        ColorPickerDialog.listeners.remove(colorListener);
        super.onStop();
    }

    @Override
    public void onDestroy() {
        // Unregisters the inherited listener from LayerUpdater so that the destroyed fragment
        // receives no further updates.
        LayerUpdater.instance.listeners.remove(listener);
        super.onDestroy();
    }

    public final View createButton(LayoutInflater inflater, ViewGroup buttonsLayout, int iconId) {
        // The button is inflated without attaching it and then added explicitly, so it takes the
        // row's layout params.
        ImageView view = (ImageView) inflater.inflate(R.layout.button_simple_text_layer, buttonsLayout, false);
        view.setImageResource(iconId);
        buttonsLayout.addView(view);
        return view;
    }


}
