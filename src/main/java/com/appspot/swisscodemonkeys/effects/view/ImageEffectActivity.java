/*
 * Screen for editing one effect: it previews the effect on a layer of the shared LayerStack and
 * applies it in full on OK. start passes the effect and layer names in the intent, and onCreate
 * resolves them against LayerUpdater.instance.layerStack. updatePreview hands a scaled source
 * bitmap and a preview copy of the layer stack to ModifyEffectView. It runs when the image view
 * gets a size, when the layer switch flips, after OK and on resume. OK passes an ApplyEffectTask
 * to the static pendingApply. The listener set in onResume puts the resulting bitmap into the
 * current layer, notifies LayerUpdater's listeners, sets the result and finishes.
 */
package com.appspot.swisscodemonkeys.effects.view;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.editor.layer.MaskLayer;
import app.effects.core.R;
import app.image.BitmapPool;
import app.effects.ui.ApplyEffectTask;

import cmn.CompatImageView;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects.Effect;

import ui.theme.ThemeHelper;

import base.BaseActivity;
import util.PendingResult;
import util.ThreadUtils;

import analytics.EventTracker;

/**
 * Activity that shows the effect parameters and a preview of the effect.
 */
public class ImageEffectActivity extends BaseActivity {

  /**
   * Static so that an in-flight apply outlives recreation of the activity. Its get() serves as the
   * "apply running" flag checked before starting another apply and when drawing the preview.
   */
  public static final PendingResult<Bitmap> pendingApply = new PendingResult<Bitmap>();
  /**
   * Passed to startActivityForResult so the calling activity can match the result of this screen.
   */
  public static final int requestCode = ThreadUtils.nextId();

  public ModifyEffectView effectView;
  public LayerStack layerStack;
  public SwitchCompat layerSwitch;
  public ImageLayer backgroundLayer;
  public ImageLayer foregroundLayer;
  public ImageLayer sourceLayer;
  public Effect effect;
  public TextView layerWarning;

  /**
   * The foreground layer name is always null here, so a screen opened through start hides the
   * layer switch and edits the background layer.
   */
  public static void start(Activity activity, Effect effect, String layerName,
                           String backgroundLayerName) {
    Intent intent = new Intent(activity, ImageEffectActivity.class);
    intent.putExtra("effect", effect);
    intent.putExtra("sourceLayer", layerName);
    intent.putExtra("backgroundLayer", backgroundLayerName);
    intent.putExtra("foregroundLayer", (String)null);
    activity.startActivityForResult(intent, requestCode);
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    layerStack = LayerUpdater.instance.layerStack;

    // Without a shared stack there are no layers to resolve, so the activity closes before
    // inflating anything.
    if (layerStack == null) {
      finish();
      return;
    }

    ThemeHelper.apply(this);

    effect = (Effect)getIntent().getSerializableExtra("effect");

    // Only the first creation resets pendingApply and logs the click. A recreated instance keeps
    // an apply that is still running.
    if (savedInstanceState == null) {
      pendingApply.clear();
      EventTracker.attach(this);
      EventTracker.track("effect", effect.getName(), "clicked", 1);
    }

    setContentView(R.layout.activity_image_effect);
    useDefaultBehavior = false;

    String layerName = getIntent().getStringExtra("sourceLayer");
    if (layerName != null) {
      // sourceLayer is optional; when it stays null, the layer being edited is also the effect's
      // input.
      sourceLayer = layerStack.findLayer(layerName);
    }

    layerName = getIntent().getStringExtra("backgroundLayer");
    // backgroundLayer is looked up without a null check, so callers must always supply it.
    backgroundLayer = layerStack.findLayer(layerName);

    layerName = getIntent().getStringExtra("foregroundLayer");
    if (layerName != null) {
      foregroundLayer = layerStack.findLayer(layerName);
    }

    setTitle(ImageEffects.displayName(this, effect));

    effectView = findViewById(R.id.effectView);
    CompatImageView imageView = effectView.getImageView();

    // updatePreview returns early while the view has no size, so this listener reruns it once
    // layout gives real dimensions.
    imageView.setOnSizeChangedListener(new CompatImageView.OnSizeChangedListener() {
      @Override
      public void onSizeChanged(int w, int h, int oldW, int oldH) {
        if (w != 0 && h != 0) {
          updatePreview();
        }
      }
    });

    layerSwitch = findViewById(R.id.layerSwitch);
    if (foregroundLayer == null) {
      layerSwitch.setVisibility(View.GONE);
    } else {
      // The switch state is kept in default shared preferences under layerSwitchChecked and
      // restored for the next effect.
      layerSwitch.setChecked(PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
          "layerSwitchChecked", false));
      layerSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
          PreferenceManager.getDefaultSharedPreferences(ImageEffectActivity.this)
            .edit()
            .putBoolean("layerSwitchChecked", isChecked)
            .apply();
          updatePreview();
        }
      });
    }

    layerWarning = findViewById(R.id.layerWarning);

    findViewById(R.id.okButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        // Repeated taps are ignored while an apply is pending. The effect input is sourceLayer if
        // set, otherwise the current layer. updatePreview then shows the loading view.
        if (!pendingApply.get()) {
          ImageLayer layer = sourceLayer != null ? sourceLayer : currentLayer();
          Bitmap bitmap = layer.getBitmap();
          pendingApply.complete(0, new ApplyEffectTask(ImageEffectActivity.this, bitmap));
          updatePreview();
        }
      }
    });

    findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View view) {
        EventTracker.track("effect", effect.getName(), "canceled", 1);
        finish();
      }
    });
  }

  @Override
  public void onPause() {
    // The listener is detached while paused, so a result is never handled by a paused instance.
    // onResume attaches a new one.
    pendingApply.setListener(null);
    super.onPause();
  }

  @Override
  public void onResume() {
    super.onResume();

    pendingApply.setListener(new PendingResult.Listener() {
      @Override
      public void onResult(Object result, int extra) {
        Bitmap bitmap = (Bitmap)result;
        String status;
        // A null result is treated as running out of memory. The caller gets RESULT_FIRST_USER and
        // the layers stay untouched.
        if (bitmap == null) {
          setResult(RESULT_FIRST_USER);
          status = "outofmemory";
        } else {
          // The result always goes to currentLayer(), even when sourceLayer supplied the input.
          // The layer's old bitmap returns to the pool before it is replaced.
          ImageLayer layer = currentLayer();
          BitmapPool.getInstance().free(layer.getBitmap());
          layer.setBitmap(bitmap);
          LayerUpdater.instance.notifyListeners();
          setResult(RESULT_OK);
          status = "applied";
        }
        EventTracker.track("effect", effect.getName(), status, 1);
        finish();
      }
    });

    updatePreview();
  }

  @Override
  public void onDestroy() {
    // pendingApply is static and outlives this instance. It is cleared only when really finishing,
    // so a pending apply survives recreation.
    if (isFinishing()) {
      pendingApply.clear();
    }
    super.onDestroy();
  }

  /**
   * Background is chosen unless a foreground layer exists and the switch is on.
   */
  public final ImageLayer currentLayer() {
    boolean isBackground = foregroundLayer == null ||
        !layerSwitch.isChecked();
    return isBackground ? backgroundLayer : foregroundLayer;
  }

  public final void updatePreview() {
    boolean isChecked = layerSwitch.isChecked();
    // The label is updated even when the switch is hidden.
    layerSwitch.setText(isChecked ? R.string.foreground_effect : R.string.background_effect);

    // While an apply runs, the preview is cleared and the loading view and no warning are shown
    // until the result listener finishes the activity.
    if (pendingApply.get()) {
      effectView.getImageView().setImageDrawable(null);
      effectView.getLoadingView().setVisibility(View.VISIBLE);
      layerWarning.setVisibility(View.GONE);
      return;
    }
    effectView.getLoadingView().setVisibility(View.GONE);

    int width = effectView.getImageView().getWidth();
    int height = effectView.getImageView().getHeight();
    ImageLayer currentLayer = currentLayer();

    // Rebuilding is skipped when the view is not laid out, when finishing, or when the preview
    // already shows this layer. Flipping the switch to the other layer therefore rebuilds, and a
    // resume on the same layer does not.
    if (width == 0 || height == 0 ||
        isFinishing() ||
        (effectView.getImageView().getDrawable() != null &&
        currentLayer.name.equals(effectView.getLayerName()))) {
      return;
    }

    // Check whether a mask layer has no visible content at all.
    boolean isEmptyMask = false;
    // The mask is downscaled to about 400 pixels before scanning. For example, 2000x1000 gives
    // scale sqrt(400/2000000) ≈ 0.0141, about 28x14. Masks under 400 pixels keep scale 1. Any
    // pixel other than 0 counts as content.
    if (currentLayer instanceof MaskLayer) {
      Bitmap maskPixels = ((MaskLayer)currentLayer).bitmap;
      if (maskPixels != null) {
        double imageSize = maskPixels.getHeight() * maskPixels.getWidth();
        double maxPreviewSize = 400.0;
        float maskScale = Math.min(1.0f, (float)Math.sqrt(maxPreviewSize / imageSize));
        Bitmap scaledMask = BitmapPool.getInstance().scale(maskPixels, maskScale);
        boolean hasContent = false;
        for (int y = 0; y < scaledMask.getHeight(); y++) {
          for (int x = 0; x < scaledMask.getWidth(); x++) {
            if (scaledMask.getPixel(x, y) != 0) {
              hasContent = true;
              break;
            }
          }
          if (hasContent) {
            break;
          }
        }
        BitmapPool.getInstance().free(scaledMask);
        isEmptyMask = !hasContent;
      }
    }

    if (isEmptyMask) {
      layerWarning.setVisibility(View.VISIBLE);
      layerWarning.setText(layerSwitch.isChecked() ?
          R.string.foreground_layer_warning :
          R.string.background_layer_warning);
    } else {
      layerWarning.setVisibility(View.GONE);
    }

    // The preview is scaled down to fit the view; the effect strength follows that scale.

    float strength = 1.0f;
    // For example, a 500x400 view and a 2000x1000 stack give min(0.25, 0.4) = 0.25. The source is
    // scaled to 500x250 and the effect strength becomes 0.25. A view at least as large as the
    // stack keeps scale and strength 1.
    float fitScale = Math.min(
        width / (float)layerStack.width,
        height / (float)layerStack.height);

    Bitmap sourceBitmap;
    if (sourceLayer != null) {
      sourceBitmap = sourceLayer.getBitmap();
    } else {
      sourceBitmap = currentLayer.getBitmap();
    }

    if (fitScale < 1.0f) {
      strength = fitScale;
      try {
        sourceBitmap = BitmapPool.getInstance().scale(sourceBitmap, strength);
      } catch (OutOfMemoryError e) {
        setResult(RESULT_FIRST_USER);
        finish();
        return;
      }
    }

    effect.setStrength(strength);

    // Hand the preview data to the effect view; the edited layer is replaced by a copy.
    ModifyEffectView view = effectView;
    // The previous preview copy's bitmap is freed unless it is resultBitmap, the real layer's
    // bitmap, which must stay in use.
    Bitmap oldBitmap = null;
    if (view.layer != null) {
      oldBitmap = view.layer.getBitmap();
    }
    if (oldBitmap != view.resultBitmap) {
      BitmapPool.getInstance().free(oldBitmap);
    }
    // The real layer's bitmap is remembered so ModifyEffectView never frees it when it swaps in
    // effect output.
    view.resultBitmap = currentLayer.getBitmap();
    view.layer = currentLayer.copy();
    // The preview stack holds the same layer objects, except the current layer, which the loop
    // replaces by identity with the copy. Effect output therefore lands only in the copy.
    LayerStack previewStack = new LayerStack(layerStack.width, layerStack.height);
    previewStack.layers.addAll(layerStack.layers);
    view.drawable = previewStack;
    for (int i = previewStack.layers.size() - 1; i >= 0; i--) {
      if (previewStack.layers.get(i) == currentLayer) {
        previewStack.layers.set(i, view.layer);
        break;
      }
    }
    view.sourceBitmap = sourceBitmap;
    view.effect = effect;
    // This builds the parameter controls and renders the first preview.
    view.rebuildControls();
  }
}
