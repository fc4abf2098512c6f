/*
 * Ties a text input box to the layer stack in source. A selection listener copies the selected
 * text layer's text into the box, and a TextWatcher turns edits back into creating a layer,
 * changing its text or removing it. Two pieces of state link the parts. selectedLayerId is used to
 * reselect a layer once an image arrives. selectedLayer is the last text layer seen: it is the
 * template for new layers and what onSaveInstanceState stores. onCreateView restores that template
 * through the font loader, and updateButtonVisibility runs after each change so the buttons follow
 * the selection.
 */
package app.text.layer.fragment;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import app.editor.data.Font;
import app.editor.data.FillType;
import app.editor.data.FontList;
import app.editor.data.LayerSettings;
import app.editor.data.TextLayerData;
import app.editor.data.TextShadow;
import app.editor.data.TextStyle;
import app.editor.layer.FontLoader;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerStack.Layer;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import app.editor.layer.TextLayerLoader;
import app.res.R;

import util.ResultCallback;

import com.zalnonex.image.layer.LayerImageView;
import h.h.c.GeneratedMessageLite;
import h.h.c.Internal;
import h.h.c.InvalidProtocolBufferException;

import logging.Log2;

import java.util.ArrayList;
import java.util.List;

/**
 * Base of the text-layer editor. The input box mirrors the selected text layer: typing into an
 * empty selection creates a layer, editing changes its text, and clearing the text removes it.
 */
abstract public class BaseTextLayerFragment extends LayerStackFragment {

    public LayerImageView layerView;
    public ViewGroup buttonsLayout;
    public EditText inputView;
    public TextWatcher textWatcher;

    /**
     * 0 means there is nothing to reselect. A non-zero id is kept in the saved state and looked up
     * again in onSourceChanged.
     */
    public int selectedLayerId;
    /**
     * Only ever assigned non-null values here. Once set, it keeps pointing at the last text layer,
     * even after that layer is removed from the stack.
     */
    public TextLayer selectedLayer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.fragment_base_text_layer, container, false);

        layerView = (LayerImageView) rootView.findViewById(R.id.imageView);
        layerView.setHighlightChecker(new LayerImageView.HighlightChecker() {});

        // This listener uses inputView and textWatcher, which are assigned further down in this
        // method, so it relies on no selection event arriving before onCreateView returns.
        layerView.setSelectionListener(new ResultCallback<Layer>() {
            @Override
            public void onResult(Layer value) {
                // A non-text selection and a null selection both take the else branch and are
                // treated as no selection.
                if (value instanceof TextLayer) {
                    TextLayer textLayer = (TextLayer) value;
                    selectedLayer = textLayer;
                    selectedLayerId = value.getId();

                    String text = textLayer.text;
                    // The watcher is detached while the text is set. Otherwise setText would fire
                    // afterTextChanged and rewrite, create or remove a layer.
                    inputView.removeTextChangedListener(textWatcher);
                    inputView.setText(text);
                    inputView.addTextChangedListener(textWatcher);

                } else {
                    // selectedLayer is kept as the template for the next new layer. Only the id is
                    // cleared, so onSourceChanged will not reselect anything.
                    selectedLayerId = 0;

                    inputView.removeTextChangedListener(textWatcher);
                    inputView.setText(null);
                    inputView.addTextChangedListener(textWatcher);
                }

                updateButtonVisibility();
            }

        });

        // The id is used later by onSourceChanged to reselect the layer once an image arrives. The
        // last layer is rebuilt only after its saved font loads.
        if (savedInstanceState != null) {
            // A missing key yields 0, which means no reselection.
            selectedLayerId = savedInstanceState.getInt("SelectedLayerId");

            // The restored layer only becomes the template. It is never added to the stack or
            // selected.
            final ResultCallback<TextLayer> callback = new ResultCallback<TextLayer>() {
                @Override
                public void onResult(TextLayer value) {
                    // only apply the layer if none is currently selected
                    if (selectedLayer == null) {
                        selectedLayer = value;
                    }
                }
            };

            boolean layerLoaded = false;
            byte[] fontData = savedInstanceState.getByteArray("LastLayerFont");
            if (fontData != null) {
                FontList fontList = null;
                try {
                    // A parse failure is logged and leaves fontList null, so restoring falls
                    // through to the no-layer path below.
                    fontList = GeneratedMessageLite.parseFrom(FontList.DEFAULT_INSTANCE, fontData);
                } catch (InvalidProtocolBufferException e) {
                    Log2.logError("textlayer font", e);
                }

                if (fontList != null) {
                    layerLoaded = true;

                    FontLoader loader = new FontLoader(null);

                    TextLayerLoader layerLoader = new TextLayerLoader(savedInstanceState, "LastLayer", callback);
                    loader.fontFiles.addAll(fontList.fonts);
                    // Index 0 is the single font written by onSaveInstanceState.
                    loader.loadTypefaceAt(0, layerLoader);
                }
            }

            // Missing or unparsable font data still runs the callback, so both restore paths end
            // in it.
            if (!layerLoaded) {
                callback.onResult(null);
            }
        }

        // Only afterTextChanged does any work. It sees the whole new text, which is all the logic
        // below needs.
        textWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable s) {
                // Typing is ignored until a layer stack has been set.
                LayerStack stack = source;
                if (stack == null) {
                    return;
                }

                // Uses the view's current selection, not selectedLayer, so an edit never changes a
                // layer that is no longer selected.
                TextLayer textLayer = getSelectedTextLayer();
                // Empty text deletes the selected layer and clears the selection. Nothing is
                // deleted when no text layer is selected.
                if (s.length() == 0) {
                    // remove the layer
                    if (textLayer != null) {
                        stack.layers.remove(textLayer);

                        layerView.setSelectedLayer(null);
                    }
                } else {
                    if (textLayer == null) {
                        boolean placeAtCenter = true;
                        // With no template, a fresh layer gets default settings.
                        if (selectedLayer == null) {
                            textLayer = new TextLayer("text");

                            textLayer.selectable = true;
                            textLayer.removable = true;

                        } else {
                            // The copy takes the last selected layer's look. It keeps that layer's
                            // position unless another text layer sits at exactly the same x, y and
                            // rotation. In that case it is centred with rotation 0, so the two do
                            // not stack invisibly. The floats are compared exactly.
                            textLayer = new TextLayer(selectedLayer);

                            // a copy keeps its place unless a text layer already lies exactly there
                            boolean found = false;
                            for (Layer layer : stack.layers) {
                                if (layer instanceof TextLayer) {
                                    TextLayer existingLayer = (TextLayer)layer;
                                    if (existingLayer.getX() == textLayer.posX &&
                                            existingLayer.getY() == textLayer.posY &&
                                            existingLayer.getRotation() == textLayer.rotation) {
                                        found = true;
                                        break;
                                    }
                                }
                            }
                            if (found) {
                                // placeAtCenter stays true, so the copy that collided is moved to
                                // the centre below.
                                textLayer.setRotation(0);

                            } else {
                                placeAtCenter = false;
                            }

                        }

                        // Reached for a fresh layer or for a copy that collided. A copy at a free
                        // spot keeps its own position.
                        if (placeAtCenter) {
                            // For example, a 1080x720 stack places the layer at 540, 360.
                            float x = stack.width / 2f;
                            float y = stack.height / 2f;

                            textLayer.posX = x;
                            textLayer.posY = y;
                        }

                        // add the layer
                        stack.layers.add(textLayer);

                        layerView.selectLayer(textLayer, false);

                        // The id is recorded so onSourceChanged and the saved state point at the
                        // new layer.
                        selectedLayer = textLayer;
                        selectedLayerId = textLayer.id;
                    }

                    // This also runs for a just-created layer, giving it its first text.
                    textLayer.setText(s.toString());
                }

                // Listeners are notified on every edit, including a removal.
                LayerUpdater.instance.notifyListeners();
            }
        };
        inputView = (EditText) rootView.findViewById(R.id.inputView);
        // The view's own state restore would call setText with the watcher attached and create a
        // layer. The text comes only from the selection listener instead.
        inputView.setSaveEnabled(false);
        inputView.addTextChangedListener(textWatcher);

        rootView.findViewById(R.id.clearTextButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Clearing goes through the watcher, so it removes the selected layer.
                inputView.setText(null);
            }

        });

        rootView.findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Only deselects. The layer and its text stay in the stack.
                layerView.setSelectedLayer(null);
            }

        });

        buttonsLayout = (ViewGroup) rootView.findViewById(R.id.buttonsLayout);

        // This works only when the concrete class is TextLayerEditorFragment. Any other subclass
        // throws ClassCastException here.
        TextLayerEditorFragment thiz = (TextLayerEditorFragment) this;
        // Each of the three listeners is given the concrete fragment.
        thiz.createButton(inflater, buttonsLayout, R.drawable.ic_typeface).setOnClickListener(new TypefaceClickListener(thiz));
        thiz.createButton(inflater, buttonsLayout, R.drawable.ic_text_color).setOnClickListener(new TextColorClickListener(thiz));
        thiz.createButton(inflater, buttonsLayout, R.drawable.ic_text_border_color).setOnClickListener(new BorderColorClickListener(thiz));

        // Run once here so the buttons start in the right state before any source arrives. With no
        // source, every child is GONE.
        updateButtonVisibility();

        return rootView;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Besides the id, the template layer is written as protobuf bytes. The key names must
        // match what onCreateView reads back.
        outState.putInt("SelectedLayerId", selectedLayerId);

        // With no template yet, only the id is saved. On restore there is then no font data, and
        // the callback receives null.
        TextLayer layer = selectedLayer;
        if (layer != null) {
            GeneratedMessageLite.Builder layerBuilder = TextLayerData.newBuilder();

            List<String> textLines = new ArrayList<>();
            List<Font> fontList = new ArrayList<>();

            // Exactly one font is saved, matching loadTypefaceAt(0) on restore.
            fontList.add(layer.font);

            {
                LayerSettings.Builder builder = LayerSettings.newBuilder();
                // copyOnWrite() precedes every direct write, so the builder never mutates a
                // message already returned by build(). Each value is written together with
                // its bit in bitField0_.
                builder.copyOnWrite();
                // Presence bits set here: posX 0x1, posY 0x2, selectable 0x8, scale 0x10, rotation
                // 0x20, removable 0x40, alpha 0x80 and visible 0x100.
                builder.instance.bitField0_ |= 0x1;
                builder.instance.posX = layer.posX;
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x2;
                builder.instance.posY = layer.posY;
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x10;
                builder.instance.scale = layer.scale;
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x20;
                builder.instance.rotation = layer.rotation;
                builder.copyOnWrite();
                LayerSettings.setName(builder.instance, layer.name);
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x40;
                builder.instance.removable = layer.removable;
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x8;
                builder.instance.selectable = layer.selectable;
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x80;
                builder.instance.alpha = layer.alpha;
                builder.copyOnWrite();
                builder.instance.bitField0_ |= 0x100;
                builder.instance.visible = layer.visible;

                layerBuilder.copyOnWrite();
                // The settings builder itself is passed to setSettings, after the layer builder's
                // own copyOnWrite.
                TextLayerData.setSettings((TextLayerData) layerBuilder.instance, builder);
            }

            {
                TextStyle.Builder style = TextStyle.newBuilder();

                String text = layer.text;
                // A null text is left unset rather than passed to the setter.
                if (text != null) {
                    style.copyOnWrite();
                    TextStyle.setText(style.instance, text);
                }

                style.copyOnWrite();
                style.instance.bitField0_ |= 0x2;
                // The colours come from the layer's getters, while strokeRatio is read straight
                // from its field.
                style.instance.textColor = layer.getTextColor();
                style.copyOnWrite();
                style.instance.bitField0_ |= 0x4;
                style.instance.strokeColor = layer.getStrokeColor();
                style.copyOnWrite();
                style.instance.bitField0_ |= 0x8;
                style.instance.strokeRatio = layer.strokeRatio;
                style.copyOnWrite();
                style.instance.bitField0_ |= 0x10;
                // The ordinal is stored, so reordering the alignment enum changes what saved data
                // means.
                style.instance.align = layer.getTextAlign().ordinal();

                // A null list leaves the style's shadows empty. Otherwise every shadow is appended
                // to that list.
                List shadows = layer.shadows;
                if (shadows != null) {
                    style.copyOnWrite();
                    TextStyle instance = style.instance;
                    Internal.ProtobufList<TextShadow> shadowList = instance.shadows;
                    // The message's list may be immutable, so it is copied before shadows are
                    // appended.
                    if (!shadowList.isModifiable()) {
                        instance.shadows = GeneratedMessageLite.mutableCopy(shadowList);
                    }
                    GeneratedMessageLite.addAll(shadows, instance.shadows);
                }

                // A null fillType leaves bit 0x20 clear. After a restore, hasFillType() is then
                // false and the field reads as TextStyle's default of 1.
                FillType fillType = layer.fillType;
                if (fillType != null) {
                    style.copyOnWrite();
                    TextStyle.setFillType(style.instance, fillType);
                }

                style.copyOnWrite();
                style.instance.bitField0_ |= 0x40;
                // The skew is read from the layer's text paint.
                style.instance.skewX = layer.textPaint.getTextSkewX();

                layerBuilder.copyOnWrite();
                TextLayerData.setStyle((TextLayerData) layerBuilder.instance, style);
            }

            {
                GeneratedMessageLite.Builder b = FontList.newBuilder();

                for (Font font : fontList) {
                    if (font == null) {
                        // A null typeface is saved as the default Font, so index 0 always exists.
                        font = Font.DEFAULT_INSTANCE;
                    }
                    b.copyOnWrite();
                    FontList.addFont((FontList) b.instance, font);
                }

                // Saved under LastLayerFont, the key that onCreateView parses as a FontList.
                outState.putByteArray("LastLayerFont", ((FontList) b.build()).toByteArray());
            }

            // The layer message, holding its settings and style, is saved under LastLayerLayer.
            outState.putByteArray("LastLayerLayer", ((TextLayerData) layerBuilder.build()).toByteArray());
        }
    }

    @Override
    public void onSourceChanged(boolean newImage) {
        if (newImage) {
            LayerStack stack = source;
            // The new stack is given to the view first, because the reselection below searches
            // this same stack.
            layerView.setImage(stack);

            // Reselects by id only when nothing is selected yet. An id that is not found selects
            // null.
            if (selectedLayerId != 0) {
                if (stack != null && layerView.getSelectedLayer() == null) {
                    Layer match = null;
                    for (Layer layer : stack.layers) {
                        if (layer.getId() == selectedLayerId) {
                            match = layer;
                            break;
                        }
                    }
                    layerView.setSelectedLayer(match);
                }
            }
        } else {
            // The image is the same and only the layers changed, so a redraw is enough.
            layerView.invalidate();
        }

        // Runs on both branches, since text layers or the selection may have changed either way.
        updateButtonVisibility();
    }

    /**
     * Nothing is shown while the stack has no text layers. noSelectedLayerView shows only when
     * text layers exist but none is selected. Every other button shows only with a selected text
     * layer, and their click listeners rely on that.
     */
    public final void updateButtonVisibility() {
        LayerStack stack = source;

        boolean hasLayers = false;
        if (stack != null) {
            for (Layer layer : stack.layers) {
                if (layer instanceof TextLayer) {
                    hasLayers = true;
                    break;
                }
            }
        }

        boolean hasSelection = layerView.getSelectedLayer() instanceof TextLayer;
        // For example, with two text layers and none selected, only noSelectedLayerView is
        // visible. Selecting one hides it and shows every other child.
        for (int i=0 ; i<buttonsLayout.getChildCount() ; i++) {
            View v = buttonsLayout.getChildAt(i);

            // GONE is the default, so every child stays hidden while the stack has no text layer.
            int visibility = View.GONE;
            if (hasLayers) {
                if (v.getId() == R.id.noSelectedLayerView) {
                    if (!hasSelection) {
                        visibility = View.VISIBLE;
                    }
                } else {
                    if (hasSelection) {
                        visibility = View.VISIBLE;
                    }
                }
            }

            v.setVisibility(visibility);
        }

    }

    /**
     * Returns null when nothing is selected or the selection is not a text layer.
     */
    public TextLayer getSelectedTextLayer() {
        Layer layer = layerView.getSelectedLayer();
        if (layer instanceof TextLayer) {
            return (TextLayer) layer;
        }
        return null;
    }

}
