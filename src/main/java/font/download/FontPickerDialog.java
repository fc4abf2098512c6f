package font.download;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;
import android.widget.TextView;

import app.res.R;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDialogFragment;
import androidx.fragment.app.FragmentManager;

import app.editor.data.Font;

import java.util.ArrayList;
import java.util.List;

/**
 * Dialog that allows the user to pick a typeface.
 */
public class FontPickerDialog extends AppCompatDialogFragment {

	/**
	 * Notified when the dialog has finished loading a typeface.
	 */
	public interface TypefaceListener {
		/** Called when the typeface of the picked font has been loaded. */
		void onTypefaceLoaded(Font font, Typeface typeface);
	}

	/** Global TypefaceListeners that can listen to all FontPickerDialog results. */
	public static final List<TypefaceListener> listeners = new ArrayList<>();

	/**
	 * The current font is passed by name. A null font leaves the argument unset, so the first
	 * entry is highlighted.
	 */
	public static void show(FragmentManager fm, Font font) {
		Bundle args = new Bundle();
		if (font != null) {
			args.putString("CurrentFamily", font.name);
		}
		FontPickerDialog dialog = new FontPickerDialog();
		dialog.setArguments(args);
		dialog.show(fm, (String) null);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.P.mTitle = builder.P.mContext.getText(R.string.pick_typeface);

		// Extract the highlight color from the theme
		final int highlight;
		{
			Resources.Theme theme = builder.P.mContext.getTheme();
			// Falls back to transparent if the theme lacks the attribute. The TypedArray must be
			// recycled after reading.
			TypedArray attrs = theme.obtainStyledAttributes(new int[]{R.attr.colorControlActivated});
			highlight = attrs.getColor(0, Color.TRANSPARENT);
			attrs.recycle();
		}

		final List<Font> fonts = FontDownloader.getInstance().fonts;

		// Get the initially-selected font index
		String currentFamily = getArguments().getString("CurrentFamily");
		// Stays 0 when no font name matches or no name was passed.
		int selectedIndex = 0;
		for (int position = 0; position < fonts.size(); position++) {
			if (fonts.get(position).name.equals(currentFamily)) {
				selectedIndex = position;
				break;
			}
		}
		final int selected = selectedIndex;

		// Create the adapter
		final ListAdapter adapter = new BaseAdapter() {
			@Override public int getCount() {
				return fonts.size();
			}
			@Override public Object getItem(int position) {
				return fonts.get(position);
			}
			@Override public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				TextView textView;
				// The TextView is kept in the row's tag so recycled rows skip findViewById.
				if (convertView == null) {
					convertView = getDialog().getLayoutInflater().inflate(R.layout.font_item, parent, false);
					textView = (TextView) convertView.findViewById(R.id.textView);
					convertView.setTag(textView);
				} else {
					textView = (TextView) convertView.getTag();
				}

				final Font font = fonts.get(position);
				convertView.setBackgroundColor(position == selected ? highlight : Color.TRANSPARENT);
				textView.setText(font.name);
				// Clear the previous font's typeface, so a recycled row shows the default until
				// its own typeface loads.
				textView.setTypeface(null);

				final TextView textView_ = textView;
				FontDownloader.getInstance().loadTypeface(font, result -> applyTypeface(textView_, font, result));

				return convertView;
			}

			// Edit textView's typeface ONLY if it still shows this font name;
			// the view may have been recycled for another font meanwhile.
			private void applyTypeface(TextView textView, Font font, Typeface result) {
				// result is null if the font could not be loaded.
				if (result != null && textView.getText().equals(font.name)) {
					textView.setTypeface(result);
				}
			}
		};

		DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				final Font item = (Font) adapter.getItem(which);
				// Listeners are notified only after loading finishes; typeface may be null if the
				// font failed to load.
				FontDownloader.getInstance().loadTypeface(item, typeface -> {
					for (TypefaceListener l : listeners) {
						l.onTypefaceLoaded(item, typeface);
					}
				});
			}
		};
		builder.P.mAdapter = adapter;
		builder.P.mOnClickListener = listener;

		final AlertDialog dialog = builder.create();
		// Select the current font once the dialog is shown
		dialog.setOnShowListener(result -> selectCurrentItem(dialog, selected, result));
		return dialog;
	}

	// Set the currently-selected item
	public static void selectCurrentItem(AlertDialog dialog, int selected, DialogInterface dialog1) {
		dialog.getListView().setSelection(selected);
	}
}
