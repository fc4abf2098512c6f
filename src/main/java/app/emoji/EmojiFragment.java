/*
 * Shows an emoji picker next to a LayerImageView over the fragment's source layer stack, and turns
 * each picked emoji into an image layer. Each pick rasterises an SVG asset from SvgCache into a
 * 260×260 pooled bitmap. It then adds a selectable, removable layer at a random spot, sized from
 * the stack's shorter side. Layer names start with "emoji_", which is how backspace finds the
 * layer to remove. onSourceChanged() either hands a new stack to the view or just redraws it.
 */
package app.emoji;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.RectF;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import analytics.EventTracker;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerStack.Layer;
import app.text.layer.fragment.LayerStackFragment;
import app.svg.cache.SvgCache;
import com.zalnonex.image.layer.LayerImageView;
import app.image.BitmapPool;

import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.R;
import com.rockerhieu.emojicon.emoji.Emojicon;

import java.util.List;

/**
 * Picker events arrive through onEmojiconClicked(), which adds an emoji layer, and
 * onEmojiconBackspaceClicked(), which removes the most recent one.
 */
public class EmojiFragment extends LayerStackFragment implements EmojiconsFragment.OnEmojiconBackspaceClickedListener,
        EmojiconGridFragment.OnEmojiconClickedListener {
    public LayerImageView layerView;

    public EmojiFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_emoji, container, false);
        layerView = (LayerImageView) view.findViewById(R.id.view);
        // Only on a fresh creation; after recreation the fragment manager restores the picker
        // child itself, and adding it again would add a second one.
        if (savedInstanceState == null) {
            Bundle args = new Bundle();
            args.putBoolean("useSystemDefaults", false);
            Fragment emojiPicker = new EmojiconsFragment();
            emojiPicker.setArguments(args);
            FragmentManager childManager = getChildFragmentManager();

            FragmentTransaction transaction = childManager.beginTransaction();
            int containerViewId = R.id.frame;
            if (containerViewId == 0) {
                throw new IllegalArgumentException("Must use non-zero containerViewId");
            }

            // OP_REPLACE makes this act as replace(): any fragment already in R.id.frame is
            // removed first.
            transaction.doAddOp(containerViewId, emojiPicker, null, FragmentTransaction.OP_REPLACE);
            transaction.commit();
        }

        return view;
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        LayerStack ls = source;
        if (ls != null) {
            List<Layer> layers = ls.readOnlyLayers;
            // Only the topmost emoji layer is removed per click, and the view is redrawn even when
            // none is found.
            int i = layers.size();

            while (true) {
                --i;
                if (i < 0) {
                    break;
                }

                Layer layer = layers.get(i);
                if (layer.getName().startsWith("emoji_")) {
                    // readOnlyLayers cannot be changed, so removal goes through layers; the loop
                    // breaks at once, so the view is never read after the change.
                    ls.layers.remove(layer);
                    break;
                }
            }

            layerView.invalidate();
        }

    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Without a source stack, picks are ignored.
        if (source != null) {
            Context ctx = getContext();
            LayerStack ls = source;
            EventTracker.track("emoji", "added", emojicon.emoji, 1L);
            SvgCache svgCache = SvgCache.INSTANCE;
            String text = emojicon.emoji;
            // emojicon.emoji must be non-empty, because codePointAt throws on an empty string. charCount
            // is 2 for supplementary code points, so the second code point is read after the full
            // surrogate pair.
            int code = Character.codePointAt(text, 0);
            int length = Character.charCount(code);
            // Private-use code points stand for the copyright and registered signs.
            if (code == 57934) {
                code = 169;
            } else if (code == 57935) {
                code = 174;
            }

            String assetName;
            // Example: text with code points U+2764 then U+FE0F first tries emoji_2764-fe0f.svg
            // and falls back to emoji_2764.svg if the cache lacks it; code points after the second
            // are never looked at.
            if (text.length() > length) {
                int code2 = Character.codePointAt(text, length);
                assetName = new StringBuilder("emoji_").append(Integer.toHexString(code)).append("-").append(Integer.toHexString(code2)).append(".svg").toString();
                if (!SvgCache.INSTANCE.hasSvg(assetName)) {
                    assetName = new StringBuilder("emoji_").append(Integer.toHexString(code)).append(".svg").toString();
                }
            } else {
                // Integer.toHexString gives lowercase hex without padding, so code 169 becomes
                // emoji_a9.svg.
                assetName = new StringBuilder("emoji_").append(Integer.toHexString(code)).append(".svg").toString();
            }

            Bitmap bmp;
            // Loading and drawing happen under the cache's lock. Any failure leaves bmp null, and
            // that emoji is skipped.
            synchronized (svgCache) {
                try {
                    Picture p = svgCache.loadPicture(assetName, ctx);
                    // The bitmap is always 260×260, whatever the stack size; the layer's width and
                    // height scale it when drawn.
                    bmp = BitmapPool.getInstance().obtainBitmap(260, 260, Bitmap.Config.ARGB_8888, true);
                    Canvas c = BitmapPool.getInstance().getCanvas(bmp);
                    RectF bounds = new RectF(0.0F, 0.0F, bmp.getWidth(), bmp.getHeight());
                    c.drawPicture(p, bounds);
                } catch (Exception e) {
                    bmp = null;
                }
            }
            if (bmp == null) {
                return;
            }

            // The layer is named after the emoji text, not the asset, and it keeps the "emoji_"
            // prefix that onEmojiconBackspaceClicked() searches for.
            ImageLayer layer = new ImageLayer(bmp, new StringBuilder("emoji_").append(emojicon.emoji).toString());
            // boundsIgnoreRotation keeps getBounds() the unrotated square even after the layer is
            // rotated.
            layer.selectable = true;
            layer.removable = true;
            layer.boundsIgnoreRotation = true;
            // Integer arithmetic: a 1024×768 stack gives 768 × 5 / 32 = 120.
            int size = Math.min(ls.width, ls.height) * 5 / 32;
            layer.height = size;
            layer.width = size;
            // The random offset keeps the whole square inside the stack: posX falls in [0, width −
            // size).
            layer.posX = (float) (Math.random() * (ls.width - size));
            layer.posY = (float) (Math.random() * (ls.height - size));
            ls.layers.add(layer);
            layerView.invalidate();
        }

    }

    @Override
    public void onSourceChanged(boolean changed) {
        if (changed) {
            layerView.setImage(source);
        } else {
            layerView.invalidate();
        }

    }
}
