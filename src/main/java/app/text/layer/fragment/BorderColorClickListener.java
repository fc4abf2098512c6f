/*
 * Opens the color picker on a click, preset to the selected text layer's stroke color and tagged
 * "BorderColor" so that the editor fragment's color listener applies the chosen color to the
 * stroke paint.
 */
package app.text.layer.fragment;

import android.view.View;

import app.editor.layer.TextLayer;

import colorpicker.ColorPickerDialog;

public class BorderColorClickListener implements View.OnClickListener {

    public final TextLayerEditorFragment editor;

    public BorderColorClickListener(TextLayerEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        TextLayer layer = editor.getSelectedTextLayer();
        int selectedColor = layer.getStrokeColor();
        ColorPickerDialog.show(editor.getFragmentManager(), selectedColor, "BorderColor");
    }

}
