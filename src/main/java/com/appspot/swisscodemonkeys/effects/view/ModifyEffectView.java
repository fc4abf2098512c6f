/*
 * Preview pane for an effect: a CompatImageView that draws a LayerStack, above a column of
 * controls built from the effect's parameters. The owner fills drawable, layer, effect,
 * sourceBitmap and resultBitmap, then calls rebuildControls. Each render runs the effect on
 * sourceBitmap and stores the output in layer, which the drawn stack contains. Color choices come
 * back through the static ColorPickerDialog.listeners, where this view is registered only while
 * attached to a window.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.effects.core.R;
import app.image.BitmapPool;
import app.imaging.effects.Setting;
import app.imaging.effects.Setting.FloatSetting;
import app.imaging.effects.Setting.IntSetting;
import app.effects.ui.ModifyEffectListener;
import app.effects.ui.ParameterSliderView;

import cmn.CompatImageView;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects.Effect;

import util.Units;

import colorpicker.ColorPickerDialog;

/**
 * View that contains the modify effect parameters and an ImageView.
 */
public class ModifyEffectView extends LinearLayout {

  public LayerStack drawable;
  public LinearLayout controls;
  public CompatImageView imageView;
  public View loadingView;
  /**
   * Layer whose bitmap each render replaces; it belongs to the drawable stack.
   */
  public ImageLayer layer;
  public Effect effect;
  public Bitmap sourceBitmap;
  /**
   * Bitmap that renders must never return to the pool, because the real layer still uses it.
   */
  public Bitmap resultBitmap;

  public ModifyEffectView(Context context, AttributeSet attrs) {
    super(context, attrs);
    ((LayoutInflater)getContext()
        .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
        .inflate(R.layout.modify_effect_view, this);
    imageView = findViewById(R.id.image);
    loadingView = findViewById(R.id.loading);
    controls = findViewById(R.id.controls);
  }

  /**
   * Returns the first IntSetting whose key matches, or null if there is no effect or no match.
   */
  public final IntSetting findColorParameter(String parameterName) {
    if (effect == null) {
      return null;
    }
    for (Setting p : effect.getParameters()) {
      if (p instanceof IntSetting && TextUtils.equals(p.key, parameterName)) {
        return (IntSetting)p;
      }
    }
    return null;
  }

  public final void rebuildControls() {
    // Nothing is built until the owner has supplied both an effect and a source bitmap.
    if (effect == null || sourceBitmap == null) {
      return;
    }

    int parameterCount = effect.getParameters().size();

    controls.removeAllViews();
    // The whole column is hidden when the effect has no parameters.
    controls.setVisibility(parameterCount == 0 ? View.GONE : View.VISIBLE);

    for (final Setting parameter : effect.getParameters()) {
      LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
          LinearLayout.LayoutParams.MATCH_PARENT,
          LinearLayout.LayoutParams.WRAP_CONTENT);
      View newControl;

      if (parameter instanceof FloatSetting) {
        ParameterSliderView slider = new ParameterSliderView(getContext());
        slider.setDelay(100);
        slider.setParameter((FloatSetting)parameter);
        // Slider changes reach ModifyEffectListener, which is given this view.
        slider.listeners.add(new ModifyEffectListener(this));
        newControl = slider;
      } else if (parameter instanceof IntSetting) {
        final IntSetting intParameter = (IntSetting)parameter;
        // The color picker needs the support FragmentManager, so an unsuitable context fails here
        // when the controls are built rather than later on click.
        if (!(getContext() instanceof FragmentActivity)) {
          throw new RuntimeException("Effects with ColorParameters can only be " +
              "used from a FragmentActivity.");
        }
        ColorParameterButton colorButton = ColorParameterButton.create(getContext());
        colorButton.setText(intParameter.key);
        colorButton.setColor(intParameter.getValue());
        colorButton.setOnClickListener(new OnClickListener() {
          @Override
          public void onClick(View v) {
            onColorButtonClick(intParameter, v);
          }
        });
        lp.topMargin = Units.dpToPx(8.0f);
        newControl = colorButton;
      } else {
        // Parameters of other types get no control.
        continue;
      }

      // The match is by identity against the last list entry. If that entry is a skipped type, no
      // control gets the bottom margin.
      if (parameter == effect.getParameters().get(parameterCount - 1)) {
        lp.bottomMargin = parameter instanceof IntSetting ? Units.dpToPx(1.0f) : Units.dpToPx(8.0f);
      }
      controls.addView(newControl, lp);
    }

    updateImage();
  }

  /** Called when the user clicks on a color button */
  public void onColorButtonClick(IntSetting parameter, View view) {
    // rebuildControls has already required the context to be a FragmentActivity before any color
    // button exists.
    FragmentActivity activity = (FragmentActivity)getContext();
    FragmentManager fragmentManager = activity.getSupportFragmentManager();
    // The parameter key is passed as the tag, which the listener below uses to find the parameter
    // again.
    ColorPickerDialog.show(fragmentManager, parameter.getValue(), parameter.key);
  }

  /**
   * The picker reports the tag passed to show, which is the parameter name. If two color
   * parameters share a name, the first one gets the color.
   */
  public final ColorPickerDialog.ColorListener listener = new ColorPickerDialog.ColorListener() {
    @Override
    public void onColorSelected(int color, String tag) {
      IntSetting effectParameter = findColorParameter(tag);
      if (effectParameter != null) {
        effectParameter.setValue(color);
        // Rebuilding redraws the swatch with the new color and renders the effect again.
        rebuildControls();
      }
    }
  };

  public String getLayerName() {
    return layer == null ? null : layer.name;
  }

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // The listener list is static, so removal on detach keeps it from holding this view.
    ColorPickerDialog.listeners.add(listener);
  }

  @Override
  public void onDetachedFromWindow() {
    ColorPickerDialog.listeners.remove(listener);
    super.onDetachedFromWindow();
  }

  /**
   * Updates the image.
   */
  public final void updateImage() {
    try {
      // The replaced bitmap is freed unless it is resultBitmap. If the effect runs out of memory,
      // the layer keeps its previous bitmap, a toast is shown, and the image is still refreshed.
      Bitmap originalBitmap = layer.getBitmap();
      layer.setBitmap(effect.apply(sourceBitmap, false));
      if (originalBitmap != resultBitmap) {
        BitmapPool.getInstance().free(originalBitmap);
      }
    } catch (OutOfMemoryError e) {
      Toast.makeText(getContext(), R.string.out_of_memory_toast, Toast.LENGTH_LONG).show();
    }

    // When the drawable is already set, a redraw is enough to show the new layer bitmap.
    if (imageView.getDrawable() == drawable) {
      imageView.invalidate();
    } else {
      imageView.setImageDrawable(drawable);
    }
  }

  public CompatImageView getImageView() {
    return imageView;
  }

  public View getLoadingView() {
    return loadingView;
  }
}
