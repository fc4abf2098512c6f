/*
 * Blends a drawable resource over a copy of the input bitmap. createAndRegister finds the drawable
 * named overlay_ plus the given name, builds the effect, and stores a copying EffectWrapper for it
 * in the shared ImageEffects name table. process decodes the overlay and fits it to the image. For
 * DARK or LIGHT it first washes the overlay toward a neutral colour by intensity, then tints it
 * with the colour setting and draws it with MULTIPLY or SCREEN. DEFAULT draws it with SRC_ATOP.
 */
package app.imaging.effects;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;

import app.image.BitmapPool;
import app.image.ImageUtils;

import lib.util.Diagnostics;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class OverlayEffect extends ImageEffects.BaseEffect {

    public enum OverlayBlend {
        DEFAULT,
        DARK,
        LIGHT,
    }

    public final boolean stretchToFit;

    public final OverlayBlend blendMode;

    public final Setting.FloatSetting intensity;

    public final Setting.IntSetting colorParam;

    public final int overlayResId;

    public OverlayEffect(
            int overlayResId, String name, OverlayBlend blendMode, boolean stretchToFit, int defaultColor) {
        super(name);

        this.overlayResId = overlayResId;

        this.stretchToFit = stretchToFit;
        this.blendMode = blendMode;

        this.intensity = new Setting.FloatSetting("intensity", 255, 0, 255);
        this.colorParam = new Setting.IntSetting("color", defaultColor);
        // Intensity is offered only for DARK and LIGHT, the only modes whose drawing reads it.
        if (blendMode != OverlayBlend.DEFAULT) {
            parameters.add(intensity);
        }
        // The colour is offered only when the default is neither opaque black nor opaque white, so
        // effects made through create get no colour parameter.
        if (defaultColor != 0xFF000000 && defaultColor != 0xFFFFFFFF) {
            parameters.add(colorParam);
        }
    }

    public static ImageEffects.Effect createAndRegister(
            String overlayName, OverlayBlend blendMode, boolean stretchToFit, int defaultColor) {
        String overlayImageName = "overlay_" + overlayName;
        int resId = ImageEffects.appContext.getResources().getIdentifier(
                overlayImageName, "drawable", ImageEffects.appContext.getPackageName());
        // A missing drawable is reported, but the effect is still built and registered with
        // resource id 0.
        boolean resFound = resId != 0;
        String msg = "Overlay image not found: " + overlayImageName;
        if (!resFound) {
            Diagnostics.report(msg);
        }
        ImageEffects.BaseEffect effect = new OverlayEffect(resId, overlayImageName, blendMode, stretchToFit, defaultColor);
        ImageEffects.EffectFactory factory = new EffectWrapper(effect.getName(), effect);
        synchronized (ImageEffects.class) {
            // The built-in effects are registered first when the table is empty; the class lock
            // keeps that check and both insertions together.
            if (ImageEffects.effectsByName.size() == 0) {
                ImageEffects.registerAll();
            }
            ImageEffects.effectsByName.put(factory.name, factory);
        }
        return effect;
    }

    public static ImageEffects.Effect create(String overlayName, OverlayBlend blendMode, boolean stretchToFit) {
        // LIGHT defaults to white and the other modes to black.
        return createAndRegister(overlayName, blendMode, stretchToFit, blendMode == OverlayBlend.LIGHT ? Color.WHITE : Color.BLACK);
    }

    @Override
    public Bitmap process(Bitmap srcBitmap) {
        BitmapPool bitmapPool = BitmapPool.getInstance();

        Bitmap dstBitmap = bitmapPool.copy(srcBitmap);

        Rect targetRect = new Rect(0, 0, dstBitmap.getWidth(), dstBitmap.getHeight());
        Bitmap overlay = ImageUtils.decodeSampledResource(
                ImageEffects.appContext.getResources(), 1024, overlayResId);

        // With stretchToFit the overlay is center-cropped to the image size; otherwise the whole
        // overlay is kept and drawBitmap scales it into targetRect.
        if (stretchToFit) {
            overlay = bitmapPool.centerCrop(overlay, targetRect.right, targetRect.bottom);
        } else {
            overlay = bitmapPool.copy(overlay);
        }

        Rect sourceRect = new Rect(0, 0, overlay.getWidth(), overlay.getHeight());

        PorterDuff.Mode blendModeToUse;
        switch (blendMode) {
            case LIGHT:
                blendModeToUse = PorterDuff.Mode.SCREEN;
                break;
            case DARK:
                blendModeToUse = PorterDuff.Mode.MULTIPLY;
                break;
            case DEFAULT:
            default:
                blendModeToUse = PorterDuff.Mode.SRC_ATOP;
                break;
        }

        // Paints a neutral wash over the overlay, white for MULTIPLY and black for SCREEN, with
        // alpha 255 minus intensity; intensity 255 leaves the overlay as it is, 0 covers it fully,
        // and 128 gives alpha 127.
        if (blendModeToUse != PorterDuff.Mode.SRC_ATOP) {
            Paint paint = new Paint();
            switch (blendModeToUse) {
                case MULTIPLY:
                    paint.setColor(0xFFFFFFFF);
                    break;
                default:
                    paint.setColor(0xFF000000);
                    break;
            }
            paint.setAlpha(255 - Math.round(intensity.getValue()));
            bitmapPool.getCanvas(overlay).drawPaint(paint);
        }

        Paint paint = new Paint();
        paint.setFilterBitmap(true);
        paint.setXfermode(new PorterDuffXfermode(blendModeToUse));
        if (blendModeToUse != PorterDuff.Mode.SRC_ATOP) {
            PorterDuff.Mode colorBlendMode;
            switch (blendMode) {
                case LIGHT:
                    colorBlendMode = PorterDuff.Mode.MULTIPLY;
                    break;
                case DARK:
                    colorBlendMode = PorterDuff.Mode.SCREEN;
                    break;
                case DEFAULT:
                default:
                    colorBlendMode = null;
                    break;
            }
            // The colour setting tints the overlay before blending, by MULTIPLY for LIGHT and by
            // SCREEN for DARK.
            paint.setColorFilter(new PorterDuffColorFilter(colorParam.getValue(), colorBlendMode));
        }
        bitmapPool.getCanvas(dstBitmap).drawBitmap(overlay, sourceRect, targetRect, paint);

        // The overlay came from the pool and goes back to it; dstBitmap is handed to the caller.
        bitmapPool.free(overlay);

        return dstBitmap;
    }

    @Override
    public ImageEffects.Effect copy() {
        // The copy takes the current colour as its default colour, and the current intensity.
        OverlayEffect copy = new OverlayEffect(
                overlayResId, name, blendMode, stretchToFit, colorParam.getValue());
        // Intensity is copied over because the constructor always starts it at 255.
        copy.intensity.value = intensity.value;
        return copy;
    }
}
