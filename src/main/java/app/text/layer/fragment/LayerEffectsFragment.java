/*
 * Shows a layer preview above a horizontal gallery of image effects, and a tap on an effect opens
 * a detail screen for it. newInstance packs the effect list source, the layer names and the
 * details flag into the arguments. onCreate reads those arguments back and fills a new adapter.
 * onCreateView then attaches that adapter to the gallery and sets layerView, which onSourceChanged
 * reads when it refreshes the preview and rebuilds the adapter's shared thumbnail.
 */
package app.text.layer.fragment;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.image.BitmapPool;
import app.res.R;

import cmn.HorizontalListView;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.zalnonex.image.layer.LayerImageView;

import gallery.EffectsGalleryAdapter;

import java.io.Serializable;
import java.util.List;

public class LayerEffectsFragment extends LayerStackFragment {

    public EffectsGalleryAdapter adapter;
    public LayerImageView layerView;

    /**
     * Passed unchanged to each EffectDetailFragment that opens from the gallery.
     */
    public boolean details;

    /**
     * Used in preference to dstLayer when picking the bitmap for the thumbnail. If it is null,
     * dstLayer is used instead.
     */
    public String srcLayer;
    public String dstLayer;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Requires arguments set through newInstance; without them getArguments() returns null.
        srcLayer = getArguments().getString("srcLayer");
        dstLayer = getArguments().getString("dstLayer");
        details = getArguments().getBoolean("details");

        EffectListSource source = (EffectListSource)
                getArguments().getSerializable("effectList");

        adapter = new EffectsGalleryAdapter(getActivity());
        // A null source leaves the adapter with a null item list.
        List<ImageEffects.Effect> effects = source == null ? null : source.getEffects(getActivity());
        // The check compares references. When the list object is new, queued loads and the running
        // task are dropped before the gallery redraws.
        if (adapter.items != effects) {
            adapter.items = effects;
            adapter.pendingLoads.clear();
            adapter.loadTask = null;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onSourceChanged(boolean newImage) {
        if (newImage) {
            layerView.setImage(source);
        } else {
            layerView.invalidate();
        }

        // Example: with srcLayer "a" and dstLayer "b", layer "a" feeds the thumbnail; with
        // srcLayer null, "b" does.
        Bitmap bitmap = getBitmap(srcLayer != null ? srcLayer : dstLayer);
        // The check compares references, so an unchanged bitmap keeps the current thumbnail and
        // any pending loads.
        if (adapter.sourceBitmap != bitmap) {
            adapter.sourceBitmap = bitmap;
            if (adapter.thumbnail != null) {
                // The old thumbnail goes back to the pool before a new one replaces it.
                BitmapPool.getInstance().free(adapter.thumbnail);
            }
            if (bitmap == null) {
                adapter.thumbnail = null;
            } else {
                // the thumbnail takes the size of the image view in a gallery item
                ViewGroup.LayoutParams params = LayoutInflater.from(adapter.context)
                        .inflate(adapter.viewIds.layoutId, null)
                        .findViewById(adapter.viewIds.imageViewId).getLayoutParams();
                adapter.thumbnail = BitmapPool.getInstance().centerCrop(bitmap, params.width, params.height);
            }
            // Thumbnail work queued for the old bitmap is discarded so that every item reloads
            // from the new thumbnail.
            adapter.pendingLoads.clear();
            adapter.loadTask = null;
            adapter.notifyDataSetChanged();
        }
    }

    public static LayerEffectsFragment newInstance(EffectListSource source,
            String srcLayer, String dstLayer, boolean details) {

        Bundle args = new Bundle();
        args.putSerializable("effectList", source);
        args.putString("srcLayer", srcLayer);
        args.putString("dstLayer", dstLayer);
        args.putBoolean("details", details);

        LayerEffectsFragment fragment = new LayerEffectsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_layer_effects, container, false);

        layerView = (LayerImageView)rootView.findViewById(R.id.imageView);

        HorizontalListView galleryView = (HorizontalListView)rootView.findViewById(R.id.effectsGallery);
        galleryView.setAdapter(adapter);
        galleryView.setOnItemClickListener(new HorizontalListView.OnItemClickListener() {

            @Override
            public void onItemClick(HorizontalListView parent, View view,
                    int position, long id) {

                // Items in the gallery are Effect objects from the adapter's list.
                ImageEffects.Effect effect = (ImageEffects.Effect) parent.getAdapter().getItem(position);

                ShowModalFragmentTask.start(getActivity(), EffectDetailFragment.class,
                        new EffectDetailFragment.RunnableArg(effect, srcLayer, dstLayer, details));
            }

        });

        return rootView;
    }

    /**
     * Extends Serializable so that it can be stored in the arguments Bundle, which means
     * implementations must be serializable.
     */
    public interface EffectListSource extends Serializable {
        List<ImageEffects.Effect> getEffects(Activity activity);
    }

}
