/*
 * Loads a typeface for each font in fontFiles, in list order, and collects the results in
 * typefaces.
 */
package app.editor.layer;

import android.graphics.Bitmap;
import android.graphics.Typeface;

import app.editor.data.Font;
import font.download.FontDownloader;

import util.ResultCallback;

import java.util.ArrayList;
import java.util.List;

public class FontLoader {
    public final List<Font> fontFiles = new ArrayList<>();
    public final List<Typeface> typefaces = new ArrayList<>();
    public int nextFont;
    public int nextTypeface;

    // Loads the typefaces one after another, then reports back.
    public final void loadTypefaceAt(int index, ResultCallback<FontLoader> callback) {
        // Each load's callback starts the next one, so loads never overlap. Started at 0 on an
        // empty typefaces list, typefaces ends up matching fontFiles by index. An empty fontFiles
        // list reports back at once.
        if (index >= this.fontFiles.size()) {
            callback.onResult(this);
        } else {
            Font font = this.fontFiles.get(index);
            FontDownloader.getInstance().loadTypeface(font, (tf) -> {
                this.typefaces.add(tf);
                this.loadTypefaceAt(index + 1, callback);
            });
        }

    }

    public FontLoader(List<Bitmap> bitmaps) {
    }
}
