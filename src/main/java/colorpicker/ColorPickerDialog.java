/*
 * Shows a dialog grid of colour swatches and reports the tapped colour to every registered
 * listener. show packs the starting colour into the fragment's arguments, and onCreateDialog reads
 * it back. It puts that colour first, follows it with the palette entries that differ from it, and
 * builds one clickable swatch per colour. A tap runs onColorClick, which calls each entry of the
 * static listeners list with the colour and the fragment tag given to show, then closes the
 * dialog.
 */
package colorpicker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.GridLayout;

import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import util.Units;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that lets the user pick a colour from a palette headed by the current colour. The pick
 * goes to every listener with the tag the dialog was shown with.
 */
public class ColorPickerDialog extends AppCompatDialogFragment {

    public interface ColorListener {
        void onColorSelected(int color, String tag);
    }

    /** Global listeners that hear every pick. */
    public static final List<ColorListener> listeners = new ArrayList<>();

    public static final int[] PALETTE = {
            0xFF000000, 0xFF808080, 0xFFFFFFFF, 0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5,
            0xFF2196F3, 0xFF00BCD4, 0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548,
    };

    /**
     * Keeping the colour in the arguments rather than a field lets it come back when the framework
     * recreates the fragment, since onCreateDialog reads only getArguments.
     */
    public static void show(FragmentManager fm, int color, String tag) {
        Bundle args = new Bundle();
        args.putInt("Color", color);
        ColorPickerDialog dialog = new ColorPickerDialog();
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final int current = getArguments().getInt("Color");
        List<Integer> colors = new ArrayList<>();
        colors.add(current);
        // Skipping the current colour keeps it from appearing twice: a palette colour gives 14
        // swatches and any other colour gives 15, which fill three rows of five.
        for (int color : PALETTE) {
            if (color != current) {
                colors.add(color);
            }
        }

        GridLayout grid = new GridLayout(getActivity());
        grid.setColumnCount(5);
        int size = Units.dpToPx(40);
        int margin = Units.dpToPx(6);
        grid.setPadding(margin * 2, margin * 2, margin * 2, margin * 2);
        for (final int color : colors) {
            View swatch = new View(getActivity());
            GradientDrawable shape = new GradientDrawable();
            shape.setColor(color);
            // A grey edge keeps white visible; the current colour gets a thick dark one.
            shape.setStroke(color == current ? margin / 2 : 1, color == current ? 0xFF333333 : 0xFFAAAAAA);
            swatch.setBackground(shape);
            // The alpha byte is masked off, so 0xFFF44336 is described as #F44336.
            swatch.setContentDescription(String.format("#%06X", color & 0xFFFFFF));
            swatch.setOnClickListener(v -> onColorClick(color));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }

        return new AlertDialog.Builder(getActivity())
                .setView(grid)
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    public void onColorClick(int color) {
        for (ColorListener listener : listeners) {
            listener.onColorSelected(color, getTag());
        }
        getDialog().dismiss();
    }
}
