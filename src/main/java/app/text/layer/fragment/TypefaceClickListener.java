/*
 * Opens the font picker on a click, preset to the selected text layer's font; the editor
 * fragment's typeface listener receives the result.
 */
package app.text.layer.fragment;

import android.view.View;

import app.editor.data.Font;

import font.download.FontPickerDialog;

public class TypefaceClickListener implements View.OnClickListener {

    public final TextLayerEditorFragment editor;

    public TypefaceClickListener(TextLayerEditorFragment editor) {
        this.editor = editor;
    }

    @Override
    public void onClick(View v) {
        Font font = editor.getSelectedTextLayer().font;

        FontPickerDialog.show(editor.getFragmentManager(), font);
    }

}
