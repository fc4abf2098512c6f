package com.rockerhieu.emojicon;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import com.rockerhieu.emojicon.emoji.Emojicon;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import util.Units;

/**
 * Stand-in for the emojicon library's EmojiconsFragment: a grid of the emoji whose pictures the
 * app ships (assets emoji_<hex>[-<hex2>].svg, lower-case code points) and a backspace key. A tapped
 * emoji goes to EmojiconGridFragment.OnEmojiconClickedListener, the backspace key to
 * OnEmojiconBackspaceClickedListener, of the activity or else the parent fragment, looked up when
 * the fragment is created (as the library does; neither implementing them is an error). The emoji
 * show in the platform's emoji font, so the argument "useSystemDefaults" (the library's choice
 * between that font and its own images) is not read.
 */
public class EmojiconsFragment extends Fragment {
    public interface OnEmojiconBackspaceClickedListener {
        void onEmojiconBackspaceClicked(View v);
    }

    public static final Pattern ASSET = Pattern.compile("emoji_([0-9a-f]+)(?:-([0-9a-f]+))?\\.svg");

    public final List<Emojicon> emojicons = new ArrayList<>();
    public OnEmojiconBackspaceClickedListener backspaceListener;
    public EmojiconGridFragment.OnEmojiconClickedListener clickListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        backspaceListener = listener(OnEmojiconBackspaceClickedListener.class);
        clickListener = listener(EmojiconGridFragment.OnEmojiconClickedListener.class);
    }

    private <T> T listener(Class<T> type) {
        if (type.isInstance(getActivity())) {
            return type.cast(getActivity());
        }
        if (type.isInstance(getParentFragment())) {
            return type.cast(getParentFragment());
        }
        throw new IllegalArgumentException(getActivity() + " or its parent fragment must implement " + type.getName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Context context = getContext();
        emojicons.clear();
        try {
            String[] assets = context.getAssets().list("");
            // The emoji are ordered by asset name as text, so emoji_1f600.svg comes before
            // emoji_23f0.svg although 0x1F600 is the larger code point; the library shows fixed
            // category pages and a recents page instead.
            Arrays.sort(assets);
            for (String asset : assets) {
                Matcher m = ASSET.matcher(asset);
                if (m.matches()) {
                    StringBuilder text = new StringBuilder().appendCodePoint(Integer.parseInt(m.group(1), 16));
                    if (m.group(2) != null) {
                        text.appendCodePoint(Integer.parseInt(m.group(2), 16));
                    }
                    emojicons.add(new Emojicon(text.toString()));
                }
            }
        } catch (IOException e) {
            // no assets, no emoji
        }
        GridView grid = new GridView(context);
        grid.setNumColumns(GridView.AUTO_FIT);
        grid.setColumnWidth(Units.dpToPx(56));
        grid.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_list_item_1, emojicons));
        grid.setOnItemClickListener((parent, view, position, id) -> clickListener.onEmojiconClicked(emojicons.get(position)));
        Button backspace = new Button(context);
        backspace.setText("\u232B");
        // One press deletes once, while the library's backspace key repeats while held.
        backspace.setOnClickListener(v -> backspaceListener.onEmojiconBackspaceClicked(v));

        LinearLayout root = new LinearLayout(context);
        root.addView(grid, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        root.addView(backspace, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return root;
    }
}
