/*
 * Opens the color picker on a click, preset to the selected text layer's text color and tagged
 * "TextColor" so that the editor fragment's color listener applies it to the text paint.
 */
package app.text.layer.fragment;

import android.view.View;

import app.editor.layer.TextLayer;

import colorpicker.ColorPickerDialog;

public class TextColorClickListener implements View.OnClickListener {

    public final TextLayerEditorFragment editor;

    public TextColorClickListener(TextLayerEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        TextLayer layer = editor.getSelectedTextLayer();
        int selectedColor = layer.getTextColor();
        ColorPickerDialog.show(editor.getFragmentManager(), selectedColor, "TextColor");
    }

}
