/*
 * Collects a library of bitmap effects behind one name-keyed registry. Each effect holds a list of
 * Setting parameters and is made by an EffectFactory; registerAll stores the factories in
 * effectsByName under the effect's name, and copy later uses that name to build a fresh effect and
 * carry its settings over by position. Applying an effect calls process, which draws or writes
 * into a new bitmap from the shared BitmapPool, and then may hand the source back to the pool.
 * Most effects either draw through a ColorMatrix with a shader-backed paint or map each channel
 * through ToneCurve lookup tables in processIndexTables. The drawing helpers share one static
 * Paint that getSharedPaint resets on every call, and init is expected to have run before any
 * effect is constructed, or the constructor logs an error.
 */
package com.appspot.swisscodemonkeys.image.effects;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.ComposeShader;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.PorterDuff;
import android.graphics.PorterDuff.Mode;
import android.graphics.PorterDuffXfermode;
import android.graphics.RadialGradient;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.Shader.TileMode;
import android.util.DisplayMetrics;

import app.image.BitmapPool;
import app.imaging.effects.HistogramAnalyzer;
import app.imaging.effects.LevelsAdjustment;
import app.imaging.effects.Setting;
import app.imaging.effects.TextureEffect;
import lib.photo.core.image.effects.ToneCurve;
import lib.photo.core.image.effects.ToneCurve.Point;
import app.imaging.effects.Setting.FloatSetting;
import lib.stats.client.Analytics;
import logging.Log2;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Holds only static members: the registry, shared drawing objects, the effect classes and the
 * pixel routines they call.
 */
public class ImageEffects {
    /**
     * Application context stored by the first init call; BaseEffect reads it only to log an error
     * when init was skipped.
     */
    public static Context appContext;
    /**
     * Screen density taken from the display metrics during the first init call.
     */
    public static float density;

    /** Returns a localized name for the given effect name, or a capitalized form of the name. */
    public static String localizedName(Context c, String name) {
        // A list or overlay prefix is dropped first, so "effect_list_sepia", "overlay_sepia" and
        // "sepia" all look up the same string resource.
        if (name.startsWith("effect_list_")) {
            name = name.substring("effect_list_".length());
        }
        else if (name.startsWith("overlay_")) {
            name = name.substring("overlay_".length());
        }
        // Spaces become underscores to form a resource name: "boost dark" is looked up as
        // image_effect_boost_dark. An id of 0 means this package has no such string, and the name
        // is formatted by hand instead.
        name = name.replace(' ', '_');
        int id = c.getResources().getIdentifier("image_effect_" + name, "string", c.getPackageName());
        if (id != 0) {
            return c.getString(id);
        }

        // Transform underscores to capitalized words
        boolean doUpperCase = true;
        // The first character and each one after a space go upper case and all others lower case,
        // so "color_accent" gives "Color Accent", "XRAY" gives "Xray" and "contrast & brightness"
        // gives "Contrast & Brightness".
        char prev = '\0';
        StringBuilder sb = new StringBuilder();
        for (char ch : name.replace('_', ' ').toCharArray()) {
            if (!doUpperCase && prev != ' ') {
                sb.append(Character.toLowerCase(ch));
            }
            else {
                sb.append(Character.toUpperCase(ch));
                doUpperCase = false;
            }
            prev = ch;
        }
        return sb.toString();
    }

    public static void init(Context appContext) {
        // Only the first call counts: later calls, even with another context, change nothing and
        // do not start analytics again. The application context is stored rather than the
        // argument, so an Activity passed in is not the object that stays referenced.
        if (ImageEffects.appContext == null) {
            ImageEffects.appContext = appContext.getApplicationContext();
            DisplayMetrics dm = appContext.getResources().getDisplayMetrics();
            density = dm.density;

            // Runs inside the guard, so analytics is started at most once while appContext stays
            // set.
            Analytics a = new Analytics();
            a.start(appContext, "zalnonex_effects", null, null);
        }
    }

    /** An effect that can be applied to a bitmap. */
    public interface Effect
            extends Serializable {
        /**
         * Applies the effect and returns a new bitmap.
         *
         * @param image the source image
         * @param recycleImage true if the source image may be recycled
         * @return the image with effect applied
         */
        public Bitmap apply(Bitmap image, boolean recycleImage);

        /** Returns the name of the effect. */
        public String getName();

        /** A list of parameters with its current settings. */
        public List<Setting<?>> getParameters();

        /** Creates a copy of this effect, with all params copied. */
        public Effect copy();

        /** Sets the strength factor of the effect. */
        public void setStrength(float value);
    }

    /** A base implementation of a {@link Effect}. */
    public static abstract class BaseEffect implements Effect {
        /**
         * Settings in the order the subclass constructors add them; copy matches source and target
         * by this position, and getParameters hands out this same list rather than a copy.
         */
        public final List<Setting<?>> parameters = new ArrayList<Setting<?>>();
        /**
         * Transform that some effects read to place their result, such as PinchEffect,
         * LightTunnelEffect, KaleidoscopeEffect and MirrorEffect; as a SerializableMatrix it is
         * written and read with the effect.
         */
        public final Matrix matrix = new SerializableMatrix();
        /**
         * Multiplier that some effects apply to their main setting, as the blur and sharpen
         * effects do; 1 leaves the setting as it is.
         */
        public float strength = 1.0f;
        public final String name;

        public BaseEffect(String name) {
            // A missing init only logs an error; construction still goes on.
            if (appContext == null) {
                Log2.logError("Call ImageEffects.init() in Application.onCreate()");
            }
            this.name = name;
        }

        @Override
        public Effect copy() {
            // The registry may still be empty if nothing has called registerAll yet, so it is
            // filled here before the lookup; a name with no registered factory makes copy return
            // null.
            registerAll();
            EffectFactory factory = effectsByName.get(getName());
            if (factory == null) return null;

            // The factory gives a fresh effect with default settings; only settings are copied
            // below, so strength and the matrix of the copy stay as the factory made them.
            Effect copy = factory.create();

            // Copy settings
            List<Setting<?>> src = getParameters();
            List<Setting<?>> tgt = copy.getParameters();
            // Lists of different length cannot be matched by position, so the copy then keeps all
            // its defaults.
            if (src.size() != tgt.size()) return copy;

            for (int i = 0; i < src.size(); i++) {
                // Values travel as display strings, so each Setting type has to parse back exactly
                // what its toDisplayString writes.
                tgt.get(i).setFromString(src.get(i).toDisplayString());
            }

            return copy;
        }

        abstract public Bitmap process(Bitmap image);

        @Override
        public void setStrength(float value) {
            strength = value;
        }

        /**
         * {@inheritDoc}
         * <p>
         * The default implementation calls {@link #process(Bitmap)} and
         * recycles the source bitmap if requested.
         */
        @Override
        public Bitmap apply(Bitmap image, boolean recycleImage) {
            // The source goes back to the pool only after process has returned, because process
            // reads from it.
            Bitmap result = process(image);
            if (recycleImage) {
                BitmapPool.getInstance().free(image);
            }
            return result;
        }

        @Override
        public String getName() {
            return name;
        }

        @Override
        public List<Setting<?>> getParameters() {
            return parameters;
        }
    }

    /** A serializable matrix. */
    public static class SerializableMatrix
            extends Matrix
            implements Serializable {
        /**
         * Matrix itself is not Serializable, so deserialization builds this object with Matrix's
         * no-argument constructor, which gives the identity, and the nine saved values then
         * replace it.
         */
        private void readObject(final ObjectInputStream in)
                throws IOException, ClassNotFoundException {
            setValues((float[]) in.readObject());
        }

        private void writeObject(final ObjectOutputStream out) throws IOException {
            // A Matrix holds a 3x3 transform, so nine floats carry its whole state.
            float[] values = new float[9];
            getValues(values);
            out.writeObject(values);
        }
    }

    /** A factory that creates {@link Effect}s. */
    public static abstract class EffectFactory {
        /**
         * Key under which register stores this factory and the name the factories here pass to the
         * effects they create; copy relies on an effect's getName matching this key.
         */
        public final String name;

        public EffectFactory(String name) {
            this.name = name;
        }

        public abstract Effect create();
    }

    /**
     * Transfer modes built once and reused: orton uses screen and multiply, StarBurstEffect and
     * TiltShiftEffect use SRC_ATOP.
     */
    public static final PorterDuffXfermode multiplyMode = new PorterDuffXfermode(Mode.MULTIPLY);
    public static final PorterDuffXfermode screenMode = new PorterDuffXfermode(Mode.SCREEN);
    public static final PorterDuffXfermode srcAtopMode = new PorterDuffXfermode(Mode.SRC_ATOP);

    @Deprecated
    public static void applyColorMatrix(Bitmap image, Canvas canvas, ColorMatrix matrix) {
        // REPEAT tiling with the shader at its origin lays the image 1:1 from the canvas corner,
        // so on a canvas of the image's size drawPaint passes each pixel once through the matrix.
        // This method builds its own Paint and shader, so unlike applyColorFilter it leaves the
        // shared paint alone.
        Shader shader = new BitmapShader(image, TileMode.REPEAT, TileMode.REPEAT);
        Paint paint = new Paint();
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setShader(shader);
        paint.setStyle(Style.FILL);
        paint.setColorFilter(new ColorMatrixColorFilter(matrix));
        canvas.drawPaint(paint);
    }

    public static void applyColorFilter(Bitmap image, Canvas canvas, ColorMatrixColorFilter colorFilter) {
        // Uses the pool's shader and the shared paint, which getSharedPaint has just reset, so the
        // shader and the filter are the only settings that differ from the defaults.
        Shader shader = BitmapPool.getInstance().getShader(image);
        Paint paint = getSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Style.FILL);
        paint.setColorFilter(colorFilter);
        canvas.drawPaint(paint);
    }

    public static float toRadians(float degrees) {
        // 180 degrees gives PI and 90 gives PI / 2, computed in float.
        return degrees * (float) Math.PI / 180f;
    }

    /**
     * One Paint for all drawing helpers; it is handed out, not copied, so a caller must finish
     * drawing with it before anything else calls getSharedPaint and resets it.
     */
    public static final Paint sharedPaint = new Paint();

    public static final Paint getSharedPaint() {
        // The reset clears any shader, color filter, transfer mode or shadow layer left by the
        // previous user.
        initPaint(sharedPaint);
        return sharedPaint;
    }

    public static void initPaint(Paint paint) {
        // Every paint prepared here starts from defaults with anti-aliasing and bitmap filtering
        // on and dithering off.
        paint.reset();
        paint.setDither(false);
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
    }

    /** Returns a Canvas for the given image, from the shared BitmapPool. */
    public static Canvas canvasFor(Bitmap image) {
        // The pool supplies the canvas for the bitmap; pointillize and zoomBlur instead create
        // their own with new Canvas.
        return BitmapPool.getInstance().getCanvas(image);
    }

    /**
     * Downscales an image to the target maximum dimensions.
     */
    public static Bitmap downscale(Bitmap image, int targetBounds) {
        // Only an image larger than the bound on either side is scaled; null or a small enough
        // image comes back as the same object, and the source is not freed here.
        if ((image != null) && ((image.getWidth() > targetBounds) || (image.getHeight() > targetBounds))) {
            Runtime.getRuntime().gc();

            int w = image.getWidth();
            int h = image.getHeight();

            // One ratio for both sides keeps the aspect: 4000x3000 with a bound of 1000 gives
            // ratio 0.25 and 1000x750. The int casts truncate, so a side can end up one pixel
            // below the exact product.
            float ratio = targetBounds / (float) Math.max(w, h);
            float targetW = w * ratio;
            float targetH = h * ratio;
            image = Bitmap.createScaledBitmap(image, (int) targetW, (int) targetH, true);
        }
        return image;
    }

    public static void fillRamp(int[] table, int start, int end, int rampStart, int rampEnd) {
        // Fills table[start, end) with a straight line from rampStart toward rampEnd, a value the
        // last entry does not reach: start 64, end 128 and ramp 0 to 255 give 0 at 64, 127 at 96
        // and 251 at 127. Integer division rounds toward zero, and start equal to end writes
        // nothing, so the zero delta is never divided by.
        int delta = end - start;
        int rampDelta = rampEnd - rampStart;
        for (int i = start; i < end; i++) {
            table[i] = (((i - start) * rampDelta) / delta) + rampStart;
        }
    }

    /** Returns the display name of the given effect. */
    public static String displayName(Context c, Effect effect) {
        return localizedName(c, effect.getName());
    }

    /** Registers an effect type. */
    public static void register(EffectFactory effectFactory) {
        // A later factory with the same name replaces the earlier one in the map.
        effectsByName.put(effectFactory.name, effectFactory);
    }

    /** Registers all effects. */
    public static void registerAll() {
        // Locking the map keeps two threads from both finding it empty and filling it at once;
        // register itself takes no lock. The order of the calls does not matter, since the map is
        // keyed by name.
        synchronized (effectsByName) {
            // Filling happens only while the map is empty, so a single factory registered by hand
            // beforehand keeps this whole built-in list from being added.
            if (effectsByName.size() == 0) {
                register(autoContrastEffect);
                register(boostDarkEffect);
                register(lomoEffect);
                register(sepiaEffect);
                register(monoEffect);
                register(negativeEffect);
                register(solarizeEffect);
                register(thermalEffect);
                register(oldMonoEffect);
                register(oldEffect);
                register(oldMagazineEffect);
                register(blurEffect);
                register(gaussianBlurEffect);
                register(blurCircleEffect);
                register(ortonEffect);
                register(zoomEffect);
                register(pinchEffect);
                register(fisheyeEffect);
                register(flipHorizontalEffect);
                register(flipVerticalEffect);
                register(mirrorHorizontalEffect);
                register(mirrorVerticalEffect);
                register(vignetteEffect);
                register(whiteVignetteEffect);
                register(landscapeEffect);
                register(squareEffect);
                register(borderEffect);
                register(pointillizeEffect);
                register(quantizeEffect);
                register(infraredEffect);
                register(colorRotateEffect);
                register(roundCornerEffect);
                register(crossProcessEffect);
                register(colorBalanceEffect);
                register(dropShadowEffect);
                register(contrastBrightnessEffect);
                register(xrayEffect);
                register(tiltShiftEffect);
                register(lightTunnelEffect);
                register(waterReflectionEffect);
                register(starBurstEffect);
                register(colorAccentEffect);
                register(kaleidoscopeEffect);
                register(sharpenEffect);
                register(sharpenAdvancedEffect);
                register(hueSaturationEffect);
                register(levelsEffect);
            }
        }
    }

    /**
     * Maps every pixel's channels through the lookup tables, in place; a null alpha table
     * leaves alpha as it is.
     */
    public static void processIndexTables(Bitmap image, int[] r, int[] g, int[] b, int[] a) {
        // Works one row at a time through a single buffer, so the extra memory is one row of ints
        // however tall the image is.
        int w = image.getWidth();
        int[] line = new int[w];
        for (int y = 0; y < image.getHeight(); y++) {
            image.getPixels(line, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int c = line[x];
                // The unsigned shift gives alpha as 0..255 without sign extension. Each table
                // needs at least 256 entries holding values in 0..255, because results are shifted
                // into place unmasked and a larger value would spill into the next channel. With
                // identity tables 0xFF804020 comes out as 0xFF804020.
                int alpha = a == null ? c >>> 24 : a[c >>> 24];
                line[x] = alpha << 24 | r[(c >> 16) & 0xff] << 16 | g[(c >> 8) & 0xff] << 8 | b[c & 0xff];
            }
            image.setPixels(line, 0, w, 0, y, w, 1);
        }
    }


    /**
     * Name to factory registry, read by copy and filled by registerAll; it is a plain HashMap and
     * only registerAll locks it.
     */
    public static final Map<String, EffectFactory> effectsByName = new HashMap<String, ImageEffects.EffectFactory>();

    /**
     * Each factory pairs a registry name with a constructor; the same string becomes the effect's
     * name, which localizedName turns into a display label.
     */
    public static final EffectFactory squareEffect = new EffectFactory("square") {
        @Override
        public Effect create() {
            return new SquareEffect(name);
        }
    };

    public static class SquareEffect
            extends BaseEffect {
        public SquareEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // Padding 0 makes the result exactly the centered square of the image.
            return square(image, 0);
        }
    }

    public static final EffectFactory landscapeEffect = new EffectFactory("landscape") {
        @Override
        public Effect create() {
            return new LandscapeEffect(name);
        }
    };

    public static class LandscapeEffect
            extends BaseEffect {
        public LandscapeEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // An aspect of 1.8 crops a 1000x800 image to its centered 1000x555 strip.
            return cropToAspect(image, 1.8f, 0);
        }
    }

    public static final EffectFactory sepiaEffect = new EffectFactory("sepia") {
        @Override
        public Effect create() {
            return new SepiaEffect(name);
        }
    };

    public static class SepiaEffect
            extends BaseEffect {
        public SepiaEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return sepia(image);
        }
    }

    public static final EffectFactory xrayEffect = new EffectFactory("xray") {
        @Override
        public Effect create() {
            return new XrayEffect(name);
        }
    };

    public static class XrayEffect
            extends BaseEffect {
        /**
         * Lookup tables built on the first process call and then kept by the effect; as public
         * non-transient fields they are also serialized with it.
         */
        public int[] curveHigh;
        public int[] curveLow;

        public XrayEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            Bitmap dst = pool.getCompatible(image);
            // The image is made gray first, so every pixel has equal channels and the tables below
            // act on brightness alone.
            applyColorFilter(image, canvasFor(dst), grayscaleFilter);

            // Both point lists fall from 1 at input 0; the low one reaches 0 at input 0.5 and the
            // high one only at 1, so dark tones turn bright and bright tones dark, faster through
            // the low curve.
            if (curveHigh == null) {
                ToneCurve low = new ToneCurve();
                low.points = new Point[]{
                        new Point(0, 1),
                        new Point(0.25f, 0.5f),
                        new Point(0.5f, 0),
                };
                ToneCurve high = new ToneCurve();
                high.points = new Point[]{
                        new Point(0, 1),
                        new Point(0.5f, 0.5f),
                        new Point(1, 0),
                };
                curveHigh = high.toTable();
                curveLow = low.toTable();
            }

            // Red goes through the steeper low curve and green and blue through the high one, so
            // the inverted gray picks up a tint from the difference; a null alpha table leaves
            // alpha untouched.
            processIndexTables(dst, curveLow, curveHigh, curveHigh, null);
            return dst;
        }

    }

    /**
     * Black and white vignettes share one class and differ only in the opaque color given to it.
     */
    public static final EffectFactory vignetteEffect = new EffectFactory("vignette") {
        public Effect create() {
            return new VignetteEffect(name, 0xff000000);
        }
    };

    public static final EffectFactory whiteVignetteEffect = new EffectFactory("white vignette") {
        public Effect create() {
            return new VignetteEffect(name, 0xffffffff);
        }
    };

    public static class VignetteEffect
            extends BaseEffect {
        /**
         * Runs 0 to 1 with default 0.2; larger values move the fade inward and shrink the gradient
         * ellipse.
         */
        public final FloatSetting size = new FloatSetting("size", 0.2f, 0.0f, 1.0f);
        public final int color;

        public VignetteEffect(String name, int color) {
            super(name);
            this.color = color;
            parameters.add(size);
        }

        @Override
        public Bitmap process(Bitmap image) {
            Bitmap dst = BitmapPool.getInstance().copy(image);

            float arg = size.getValue();

            Paint paint = getSharedPaint();
            int w = dst.getWidth();
            int h = dst.getHeight();

            int[] gradientColors = new int[3];
            float[] gradientPos = new float[3];
            PorterDuffXfermode pdMode;
            // A color of 0 masks the image instead: DST_IN keeps it where the gradient is opaque
            // white and fades it toward transparent at the rim. Any other color goes on with
            // SRC_ATOP, transparent up to the middle stop and reaching the full color at the rim,
            // so it tints only pixels the image already covers.
            if (color == 0) {
                gradientColors[0] = 0xffffffff;
                gradientColors[1] = 0xffffffff;
                gradientColors[2] = 0x00ffffff & color;
                pdMode = new PorterDuffXfermode(PorterDuff.Mode.DST_IN);
            }
            else {
                gradientColors[0] = 0x00ffffff & color;
                gradientColors[1] = 0x00ffffff & color;
                gradientColors[2] = color;
                pdMode = new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP);
            }
            gradientPos[0] = 0;
            // The middle stop is 0.8 - 0.3 * size: 0.8 at size 0, 0.74 at the default 0.2 and 0.5
            // at 1.
            gradientPos[1] = 0.8f - 0.3f * arg;
            gradientPos[2] = 1;

            // The gradient is built around the origin with radius 0.5, and the matrix then sizes
            // and centers it, stretching it into an ellipse with the image's aspect.
            RadialGradient gradient = new RadialGradient(0, 0, 0.5f, gradientColors, gradientPos, TileMode.CLAMP);

            paint.setXfermode(pdMode);
            Matrix matrix = new Matrix();

            // The scale is 1.4 - 0.3 * size times width and height, 1.34 at the default, so the
            // rim lies 0.67 of width and height from the center; the corners land just past it
            // and, with CLAMP, get the full color.
            matrix.setScale(w * (1.4f - 0.3f * arg), h * (1.4f - 0.3f * arg));
            // Integer halves: on an odd size the center lands half a pixel toward the top left.
            matrix.postTranslate(w / 2, h / 2);
            gradient.setLocalMatrix(matrix);
            paint.setShader(gradient);
            paint.setStyle(Style.FILL);
            BitmapPool.getInstance().getCanvas(dst).drawPaint(paint);
            return dst;
        }
    }

    public static final EffectFactory pinchEffect = new EffectFactory("pinch") {
        @Override
        public Effect create() {
            return new PinchEffect(name);
        }
    };

    public static class PinchEffect
            extends BaseEffect {
        /**
         * The pinch setting runs -1 to 1 and the angle -180 to 180 degrees; both are read again on
         * every apply.
         */
        public WhirlAndPinch whirlAndPinch = new WhirlAndPinch();
        public FloatSetting angle = new FloatSetting("angle", 20, -180, 180);
        public FloatSetting pinchAmount = new FloatSetting("pinch", 0, -1, 1);

        public PinchEffect(String name) {
            super(name);
            parameters.add(angle);
            parameters.add(pinchAmount);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return null;
        }

        /**
         * Overriding apply hands the work, and freeing of the source, straight to WhirlAndPinch;
         * process is not called on this path.
         */
        @Override
        public Bitmap apply(Bitmap image, boolean recycleImage) {
            whirlAndPinch.strength = toRadians(angle.getValue());
            whirlAndPinch.angle = -pinchAmount.getValue();

            // mapRadius(1) gives the matrix's mean scale, 1 for the identity.
            whirlAndPinch.scale = matrix.mapRadius(1);

            float[] coord = new float[]{0, 0};
            matrix.mapPoints(coord);

            // The x the matrix maps the origin to, its x offset for a plain translation, shifts
            // the pinch in proportion to image width: pinch 0.3, offset 100 and width 1000 give
            // -0.3 + 0.5 = 0.2.
            whirlAndPinch.angle = -pinchAmount.getValue() + (5 * coord[0]) / image.getWidth();

            Bitmap dst = whirlAndPinch.apply(image, recycleImage, false);
            return dst;
        }

    }

    public static final EffectFactory fisheyeEffect = new EffectFactory("fisheye") {
        @Override
        public Effect create() {
            return new FisheyeEffect(name);
        }
    };

    public static class FisheyeEffect
            extends BaseEffect {
        public WhirlAndPinch whirlAndPinch = new WhirlAndPinch();

        public FisheyeEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return null;
        }

        @Override
        public Bitmap apply(Bitmap image, boolean recycleImage) {
            // Uses the same helper as the pinch effect, with true as the last argument and none of
            // its fields set here.
            return whirlAndPinch.apply(image, recycleImage, true);
        }
    }

    public static final EffectFactory dropShadowEffect = new EffectFactory("dropshadow") {
        @Override
        public Effect create() {
            // A white background with a mid-gray shadow.
            return new DropShadowEffect(name, 0xffffffff, 0xff666666);
        }
    };

    public static class DropShadowEffect
            extends BaseEffect {
        public final int backgroundColor;
        public final int shadowColor;
        /**
         * Percent of image width, 0 to 20.
         */
        public final FloatSetting offset = new FloatSetting("offset", 8f, 0f, 20f);

        public DropShadowEffect(String name, int backgroundColor, int shadowColor) {
            super(name);
            parameters.add(offset);
            this.backgroundColor = backgroundColor;
            this.shadowColor = shadowColor;
        }

        @Override
        public Bitmap process(Bitmap image) {
            // Width 1000 with offset 8 gives 80 pixels, so smallOffset is 16 and bigOffset 48; the
            // shadow then blurs by 16 and falls 32 right and down, and the image is drawn into the
            // rect from (32, 32) to (936, h - 64).
            int offset = (int) (this.offset.getValue() * image.getWidth() / 100f);
            Paint p = getSharedPaint();
            Bitmap dst = BitmapPool.getInstance().getCompatible(image);
            Canvas canvas = canvasFor(dst);

            // Filling the whole bitmap first gives the margins around the shrunk image the
            // background color.
            dst.eraseColor(backgroundColor);

            int smallOffset = offset / 5;
            int bigOffset = offset - smallOffset * 2;
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The rect is drawn only to cast the shadow: the image drawn into the same rect next
            // covers it, and clearShadowLayer keeps the image from casting a second shadow.
            p.setShadowLayer(bigOffset / 3, bigOffset * 2 / 3, bigOffset * 2 / 3, shadowColor);

            Rect tlr = new Rect(2 * smallOffset, 2 * smallOffset, image.getWidth() - smallOffset - bigOffset,
                    image.getHeight() - smallOffset - bigOffset);
            canvas.drawRect(tlr, p);

            p.clearShadowLayer();
            p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
            // The whole source is scaled into tlr, so the image shrinks rather than being cropped.
            canvas.drawBitmap(image, new Rect(0, 0, image.getWidth(), image.getHeight()), tlr, p);

            return dst;
        }
    }

    public static final EffectFactory sharpenEffect = new EffectFactory("sharpen") {
        @Override
        public Effect create() {
            return new SharpenEffect(name);
        }
    };

    public static class SharpenEffect
            extends BaseEffect {
        public final FloatSetting amount = new FloatSetting("amount", 5f, 0f, 10f);
        public Sharpener sharpener;

        public SharpenEffect(String name) {
            super(name);
            parameters.add(amount);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // The sharpener is made on first use and kept for later runs of this effect.
            if (sharpener == null) sharpener = new Sharpener();

            // A zero amount returns a copy, as every effect returns a new bitmap.
            if (amount.getValue() == 0) return BitmapPool.getInstance().copy(image);

            // The amount, scaled by strength, takes the place SharpenAdvancedEffect gives its
            // radius, with a fixed factor 2.5 and threshold 0.
            return sharpener.sharpen(image, amount.getValue() * strength, 2.5f, 0);
        }
    }

    public static final EffectFactory sharpenAdvancedEffect = new EffectFactory("sharpen advanced") {
        @Override
        public Effect create() {
            return new SharpenAdvancedEffect(name);
        }
    };

    public static class SharpenAdvancedEffect
            extends BaseEffect {
        /**
         * The radius is scaled by strength while factor and threshold are passed on unchanged.
         */
        public final FloatSetting radius = new FloatSetting("radius", 5f, 0f, 10f);
        public final FloatSetting factor = new FloatSetting("factor", 1f, 0f, 5f);
        public final FloatSetting threshold = new FloatSetting("thresh", 10f, 0f, 20f);
        public Sharpener sharpener;

        public SharpenAdvancedEffect(String name) {
            super(name);
            parameters.add(radius);
            parameters.add(factor);
            parameters.add(threshold);
        }

        @Override
        public Bitmap process(Bitmap image) {
            if (sharpener == null) sharpener = new Sharpener();

            // A zero radius returns a copy, as every effect returns a new bitmap.
            if (radius.getValue() == 0) return BitmapPool.getInstance().copy(image);

            return sharpener.sharpen(image, radius.getValue() * strength, factor.getValue(), threshold.getValue());
        }
    }

    public static final EffectFactory blurCircleEffect = new EffectFactory("blur circle") {
        @Override
        public Effect create() {
            return new BlurCircleEffect(name);
        }
    };

    public static class BlurCircleEffect
            extends BaseEffect {
        public final FloatSetting rotation = new FloatSetting("rotation", 10, 0, 30);
        public MotionBlur blurFilter;

        public BlurCircleEffect(String name) {
            super(name);
            parameters.add(rotation);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // The filter is built once per effect with its center at the middle, given as
            // fractions of width and height; only spin changes between runs.
            if (blurFilter == null) {
                blurFilter = new MotionBlur(0, 0, 10f, 0);
                blurFilter.centerX = 0.5f;
                blurFilter.centerY = 0.5f;
            }

            // Rotation 0 to 30 becomes the spin directly, without the strength factor.
            blurFilter.spin = rotation.getValue();
            Bitmap dst = blurFilter.applyMotionBlur(image, false);
            return dst;
        }
    }

    public static final EffectFactory gaussianBlurEffect = new EffectFactory("gaussian blur") {
        @Override
        public Effect create() {
            return new GaussianBlurEffect(name);
        }
    };

    public static class GaussianBlurEffect
            extends BaseEffect {
        public final FloatSetting amount = new FloatSetting("amount", 5f, 0f, 10f);
        public MotionBlur blurFilter;

        public GaussianBlurEffect(String name) {
            super(name);
            parameters.add(amount);
        }

        @Override
        public Bitmap process(Bitmap image) {
            if (blurFilter == null) {
                blurFilter = new MotionBlur(0, 0, 0, 0);
            }

            if (amount.getValue() == 0) return BitmapPool.getInstance().copy(image);

            // Above 500 pixels of width the blur grows with the width: width 400 keeps the amount,
            // width 2000 multiplies it by 4, so 5 becomes 20.
            float vscale = Math.max(1f, image.getWidth() / 500f);
            Bitmap dst = blurFilter.gaussianBlur(image, amount.getValue() * strength * vscale);
            return dst;
        }
    }

    public static final EffectFactory blurEffect = new EffectFactory("blur") {
        @Override
        public Effect create() {
            return new BlurEffect(name);
        }
    };

    public static class BlurEffect
            extends BaseEffect {
        public final FloatSetting amount = new FloatSetting("amount", 10, 0, 30);
        public final FloatSetting angle = new FloatSetting("angle", 0, 0, 180);
        public MotionBlur blurFilter;

        public BlurEffect(String name) {
            super(name);
            parameters.add(amount);
            parameters.add(angle);
        }

        @Override
        public Bitmap process(Bitmap image) {
            if (blurFilter == null) {
                // Built once; distance and angle are overwritten from the settings before each
                // run.
                blurFilter = new MotionBlur(10, 0, 0, 0);
                blurFilter.centerX = 0.5f;
                blurFilter.centerY = 0.5f;
            }

            blurFilter.distance = amount.getValue() * strength;
            // The 0 to 180 degree setting goes in as radians: 90 becomes PI / 2.
            blurFilter.angle = toRadians(angle.getValue());
            Bitmap dst = blurFilter.applyMotionBlur(image, false);
            return dst;
        }
    }

    public static final EffectFactory ortonEffect = new EffectFactory("orton") {
        @Override
        public Effect create() {
            return new OrtonEffect(name);
        }
    };

    public static class OrtonEffect
            extends BaseEffect {
        public OrtonEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return orton(image, false);
        }

        /**
         * Overriding apply lets orton free the source right after copying it, earlier than
         * BaseEffect.apply would.
         */
        @Override
        public Bitmap apply(Bitmap image, boolean recycleImage) {
            return orton(image, recycleImage);
        }
    }

    public static final EffectFactory zoomEffect = new EffectFactory("zoom") {
        @Override
        public Effect create() {
            return new ZoomEffect(name);
        }
    };

    public static class ZoomEffect
            extends BaseEffect {
        public ZoomEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return zoomBlur(image);
        }
    }

    public static final EffectFactory contrastBrightnessEffect = new EffectFactory("contrast & brightness") {
        @Override
        public Effect create() {
            return new ContrastBrightnessEffect(name);
        }
    };

    public static class ContrastBrightnessEffect
            extends BaseEffect {
        /**
         * Contrast becomes the gain and brightness the black point of a LevelsAdjustment, whose
         * applyTo writes the matrix used below.
         */
        public final FloatSetting contrast = new FloatSetting("contrast", 1f, 0f, 3f);
        public final FloatSetting brightness = new FloatSetting("brightness", 0f, -1f, 1f);

        public ContrastBrightnessEffect(String name) {
            super(name);

            parameters.add(contrast);
            parameters.add(brightness);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            Bitmap dst = pool.getCompatible(image);
            Canvas c = canvasFor(dst);
            LevelsAdjustment levels = new LevelsAdjustment();
            levels.blackPoint = brightness.getValue();
            levels.gain = contrast.getValue();
            ColorMatrix matrix = new ColorMatrix();
            levels.applyTo(matrix);
            applyColorMatrix(image, c, matrix);
            return dst;
        }
    }

    public static final EffectFactory levelsEffect = new EffectFactory("levels") {
        @Override
        public Effect create() {
            return new LevelsEffect(name);
        }
    };

    public static class LevelsEffect
            extends BaseEffect {
        public final FloatSetting black = new FloatSetting("black", 0f, 0f, 254f);
        public final FloatSetting white = new FloatSetting("white", 255f, 1f, 255f);

        public LevelsEffect(String name) {
            super(name);

            parameters.add(black);
            parameters.add(white);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            Bitmap dst = pool.getCompatible(image);
            Canvas c = canvasFor(dst);
            // The black and white input levels are stretched to 0 and 255, as auto contrast does
            // with the percentiles it finds.
            float min = black.getValue();
            // Black 20 and white 220 give a range of 200, blackPoint 107 / 200 - 0.5 = 0.035 and
            // gain 1.275. Keeping max at least min + 1 avoids a zero range: black 254 with white 1
            // gives max 255, range 1 and gain 255.
            float max = Math.max(min + 1, white.getValue());
            LevelsAdjustment levels = new LevelsAdjustment();
            levels.blackPoint = (127 - min) / (max - min) - 0.5f;
            levels.gain = 255f / (max - min);
            ColorMatrix matrix = new ColorMatrix();
            levels.applyTo(matrix);
            applyColorMatrix(image, c, matrix);
            return dst;
        }
    }

    public static final EffectFactory colorBalanceEffect = new EffectFactory("color balance") {
        @Override
        public Effect create() {
            return new ColorBalanceEffect(name);
        }
    };

    public static class ColorBalanceEffect
            extends BaseEffect {
        public final FloatSetting red = new FloatSetting("red", 1f, 0f, 2f);
        public final FloatSetting green = new FloatSetting("green", 1f, 0f, 2f);
        public final FloatSetting blue = new FloatSetting("blue", 1f, 0f, 2f);

        public ColorBalanceEffect(String name) {
            super(name);

            parameters.add(red);
            parameters.add(green);
            parameters.add(blue);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            Bitmap dst = pool.getCompatible(image);
            Canvas c = canvasFor(dst);
            ColorMatrix matrix = new ColorMatrix();
            // Each channel is scaled by its factor 0 to 2 and alpha is kept; results past 255
            // clip, so 2 on a value of 200 gives 255.
            matrix.setScale(red.getValue(), green.getValue(), blue.getValue(), 1f);
            applyColorMatrix(image, c, matrix);
            return dst;
        }
    }

    public static final EffectFactory boostDarkEffect = new EffectFactory("boost dark") {
        @Override
        public Effect create() {
            return new BoostDarkEffect(name);
        }
    };

    public static class BoostDarkEffect
            extends BaseEffect {
        public final FloatSetting amount = new FloatSetting("amount", 0.7f, 0f, 1f);

        public BoostDarkEffect(String name) {
            super(name);
            parameters.add(amount);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return boostDark(image, amount.getValue());
        }
    }

    public static final EffectFactory autoContrastEffect = new EffectFactory("auto contrast") {
        @Override
        public Effect create() {
            return new AutoContrastEffect(name);
        }
    };

    public static class AutoContrastEffect
            extends BaseEffect {
        public AutoContrastEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return autoContrast(image);
        }
    }

    /**
     * Registered as color_accent but built from HueShiftEffect, which keeps one hue in color and
     * turns the rest gray.
     */
    public static final EffectFactory colorAccentEffect = new EffectFactory("color_accent") {
        @Override
        public Effect create() {
            return new HueShiftEffect(name);
        }
    };

    public static class HueShiftEffect extends BaseEffect {
        public FloatSetting hueParam = new FloatSetting("hue", 0f, -180f, 180f);
        /**
         * Fixed width of the kept hue band passed to hueShift; it is not in parameters, so copy
         * does not carry it over.
         */
        public float saturation = 0.1f;

        public HueShiftEffect(String name) {
            super(name);

            parameters.add(hueParam);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // The setting runs from -180 to 180, and adding 180 turns it into 0 to 360 degrees,
            // scaled to the 256-step hue circle hueShift compares on.
            return hueShift(image, Math.round((hueParam.getValue() + 180) * 256 / 360), saturation);
        }
    }

    public static final EffectFactory waterReflectionEffect = new EffectFactory("water_reflection") {
        @Override
        public Effect create() {
            return new TextureEffect(name);
        }
    };

    public static final EffectFactory starBurstEffect = new EffectFactory("star_burst") {
        @Override
        public Effect create() {
            return new StarBurstEffect(name);
        }
    };

    public static class StarBurstEffect extends BaseEffect {
        /**
         * Both counts are float settings rounded when used: 2 to 20 colors and 1 to 20 repeats.
         */
        public final FloatSetting colorCount = new FloatSetting("colors", 3f, 2f, 20f);
        public final FloatSetting repeatCount = new FloatSetting("repeats", 2f, 1f, 20f);
        /**
         * Burst center as fractions of width and height; these are not settings, so copy does not
         * carry them.
         */
        public float centerX = 0.5f;
        public float centerY = 0.5f;

        public StarBurstEffect(String name) {
            super(name);
            parameters.add(colorCount);
            parameters.add(repeatCount);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            Bitmap dst = pool.copy(image);
            Canvas c = pool.getCanvas(dst);

            int colors = Math.round(colorCount.getValue());
            int repeats = Math.round(repeatCount.getValue());

            // Center in pixels; the 0.5 defaults put it in the middle.
            int cx = (int) (image.getWidth() * centerX);
            int cy = (int) (image.getHeight() * centerY);

            // The oval's radius is twice the longer side, which exceeds the diagonal, so from any
            // center inside the image every wedge reaches past every corner.
            float scale = Math.max(image.getWidth(), image.getHeight()) * 2f;
            RectF oval = new RectF(cx - scale, cy - scale, cx + scale, cy + scale);

            Paint paint = ImageEffects.getSharedPaint();

            paint.setAntiAlias(true);
            paint.setDither(true);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            // With opaque wedge colors SRC_ATOP replaces each pixel's color and keeps the image's
            // alpha, so transparent areas stay transparent.
            paint.setXfermode(srcAtopMode);
            float[] hsv = new float[3];
            hsv[1] = 1;
            hsv[2] = 1;

            // Three colors and two repeats give six wedges of 60 degrees, the first starting at 30
            // degrees from the positive x-axis, with hues 0, 120, 240, 0, 120, 240 at full
            // saturation and value.
            int arcCount = colors * repeats;
            float arc = 360f / arcCount;
            float start = arc / 2;
            for (int i = 0; i < arcCount; i++) {
                int colorStep = i % colors;
                hsv[0] = 360f * colorStep / colors;
                paint.setColor(Color.HSVToColor(hsv));
                c.drawArc(oval, start, arc, true, paint);
                start += arc;
            }
            return dst;

        }
    }

    public static final EffectFactory lightTunnelEffect = new EffectFactory("light tunnel") {
        @Override
        public Effect create() {
            return new LightTunnelEffect(name);
        }
    };

    public static class LightTunnelEffect extends BaseEffect {
        public LightTunnelEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            Bitmap dst = BitmapPool.getInstance().getCompatible(image);
            int w = image.getWidth();
            int h = image.getHeight();
            // The radius is a third of the shorter side scaled by the matrix, and the center is
            // the image middle moved by the matrix's translation: a 900x600 image under the
            // identity gets radius 200 at (450, 300).
            int radius = (int) matrix.mapRadius(Math.min(w / 3, h / 3));
            float[] coord = new float[]{0, 0};

            matrix.mapPoints(coord);
            lightTunnel(image, dst, radius, (int) (w / 2 + coord[0]), (int) (h / 2 + coord[1]));
            return dst;
        }
    }

    public static final EffectFactory tiltShiftEffect = new EffectFactory("tilt shift") {
        @Override
        public Effect create() {
            return new TiltShiftEffect(name);
        }
    };

    public static class TiltShiftEffect extends BaseEffect {
        public final MotionBlur blur;
        /**
         * Stops along the gradient's 0..1 axis: transparent up to 0.2, fading in to opaque from
         * 0.45 to 0.55 and fading out again by 0.8; scaled to the image height this marks the band
         * that stays sharp.
         */
        public final int[] gradientColors = {0x00ffffff, 0x00ffffff, 0xffffffff, 0xffffffff, 0x00ffffff, 0x00ffffff};
        public final float[] gradientPositions = {0f, 0.2f, 0.45f, 0.55f, 0.8f, 1f};
        /**
         * Field initializers and constructors do not run when a Serializable object is read back,
         * so these three transient fields would stay null without the readObject below.
         */
        public transient LinearGradient gradient = new LinearGradient(0, 0, 0, 1, gradientColors, gradientPositions,
                Shader.TileMode.CLAMP);
        /**
         * A SerializableMatrix, so unlike the transient fields it is written and read with the
         * effect; each run sets it anew anyway.
         */
        public Matrix matrix2 = new SerializableMatrix();

        public transient ColorMatrix saturationMatrix;
        public transient ColorFilter colorFilter;

        public TiltShiftEffect(String name) {
            super(name);
            blur = new MotionBlur(0, 0, 0, 0);
            saturationMatrix = new ColorMatrix();
            // A saturation of 2 doubles each color's distance from gray, so the sharp band comes
            // out more vivid than the blurred rest.
            saturationMatrix.setSaturation(2);
            colorFilter = new ColorMatrixColorFilter(saturationMatrix);
        }

        /** The gradient and the colour filter are not serializable, so a read effect builds them anew. */
        private void readObject(final ObjectInputStream in) throws IOException, ClassNotFoundException {
            in.defaultReadObject();
            gradient = new LinearGradient(0, 0, 0, 1, gradientColors, gradientPositions, Shader.TileMode.CLAMP);
            saturationMatrix = new ColorMatrix();
            saturationMatrix.setSaturation(2);
            colorFilter = new ColorMatrixColorFilter(saturationMatrix);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            int w = image.getWidth();
            int h = image.getHeight();

            // The blur radius is the longer side over 64, held within 5 to 15: 640 pixels give 10,
            // 2000 give 31 and so 15, 200 give 3 and so 5; the integer division runs before the
            // clamp.
            float blurriness = Math.max(5, Math.min(15, Math.max(w, h) / 64));
            Bitmap blurredImage = blur.gaussianBlur(image, blurriness);
            // The bitmap gaussianBlur returns is drawn on and becomes the result, with the sharp
            // band painted over it.
            Canvas c = pool.getCanvas(blurredImage);

            Paint paint = getSharedPaint();
            matrix2.setScale(1, h);
            gradient.setLocalMatrix(matrix2);
            Shader rectShader = pool.getShader(image);
            paint.setXfermode(srcAtopMode);
            // The white gradient multiplied by the image gives the image with the gradient's
            // alpha, and SRC_ATOP lays it over the blur: full strength in the middle band, fading
            // out by 0.2 and 0.8 of the height, while fully transparent parts leave the blur as it
            // is. The saturation filter acts only on this drawn layer.
            paint.setShader(new ComposeShader(gradient, rectShader, Mode.MULTIPLY));
            paint.setStyle(Style.FILL);
            paint.setColorFilter(colorFilter);
            c.drawPaint(paint);
            return blurredImage;
        }
    }

    public static final EffectFactory kaleidoscopeEffect = new EffectFactory("kaleidoscope") {
        @Override
        public Effect create() {
            return new KaleidoscopeEffect(name);
        }
    };

    public static class KaleidoscopeEffect extends BaseEffect {

        public KaleidoscopeEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            Bitmap dst = BitmapPool.getInstance().getCompatible(image);
            // Three sides give a wedge of PI / 3, 60 degrees, into which kaleidoscope folds every
            // direction.
            int sides = 3;
            double r = Math.PI / sides;

            int w = dst.getWidth();
            int h = dst.getHeight();
            float[] coord = new float[]{0, 0};
            // The fold center sits at the horizontal middle and an eighth of the height down; the
            // same w / 2 and h / 8 go in as out and in.
            int cx = (int) coord[0] + w / 2;
            int cy = (int) coord[1] + h / 8;
            // The power is 1.6 divided by the matrix's scale, held within 0.2 to 10: the identity
            // gives 1.6, a matrix scaling by 2 gives 0.8.
            kaleidoscope(image, dst, sides, (float) r, 0, cx, cy, w / 2, h / 8, Math.max(0.2f,
                    Math.min(10, 1.6f / matrix.mapRadius(1))));
            return dst;
        }
    }

    public static final EffectFactory hueSaturationEffect = new EffectFactory("hue & saturation") {
        @Override
        public Effect create() {
            return new HueSaturationEffect(name);
        }
    };

    public static class HueSaturationEffect extends BaseEffect {
        public final FloatSetting hue = new FloatSetting("hue", 0, -180f, 180f);
        public final FloatSetting saturation = new FloatSetting("saturation", 1f, 0f, 2f);
        public final FloatSetting value = new FloatSetting("value", 1f, 0f, 2f);

        public HueSaturationEffect(String name) {
            super(name);

            parameters.add(hue);
            parameters.add(saturation);
            parameters.add(value);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // At the defaults, hue 0 and saturation and value 1, colorRotateMatrix gives about the
            // identity, as traced there.
            ColorMatrix colorMatrix = colorRotateMatrix(value.getValue(), saturation.getValue(), hue.getValue());

            BitmapPool pool = BitmapPool.getInstance();
            Bitmap dst = pool.getCompatible(image);
            Canvas canvas = pool.getCanvas(dst);
            applyColorMatrix(image, canvas, colorMatrix);
            return dst;
        }
    }

    /** Builds a color matrix that rotates the hue by the given angle and scales saturation and value. */
    public static ColorMatrix colorRotateMatrix(float v, float s, float degrees) {
        // The chroma part is scaled by s * v and rotated, a and b being the cosine and sine parts,
        // while the luminance weights are scaled by v alone. Degrees 0 with s = v = 1 gives rows
        // (1, 0, 0), (0, 1, 0) and about (0, 0, 1), the identity; s = 0 makes every row (0.299v,
        // 0.587v, 0.114v), a gray scaled by v.
        float adj = s * v;
        float rad = degrees * (float) Math.PI / 180f;
        float a = (float) (adj * Math.cos(rad));
        float b = (float) (adj * Math.sin(rad));

        // Hue rotation around the luminance axis; the luminance part is scaled by v.
        float a_ = 0.299f;
        float b_ = 0.587f;
        float c_ = 0.114f;

        float a2 = a_ * v;
        float b2 = b_ * v;
        float c2 = c_ * v;

        // The fourth row keeps alpha, and every offset is 0, so black stays black.
        ColorMatrix matrix = new ColorMatrix(new float[]{//
                a2 + a * 0.701f + b * 0.168f, b2 - a * 0.587f + b * 0.330f, c2 - a * 0.114f - b * 0.497f, 0f, 0f, //
                        a2 - a * 0.299f - b * 0.328f, b2 + a * 0.413f + b * 0.035f, c2 - a * 0.114f + b * 0.292f,
                        0f, 0f, //
                        a2 - a * 0.300f + b * 1.25f, b2 - a * 0.588f - b * 1.05f, c2 + a * 0.886f - b * 0.203f,
                        0f, 0f, //
                        0f, 0f, 0f, 1f, 0, //
                });
        return matrix;
    }

    public static final EffectFactory borderEffect = new EffectFactory("border") {
        @Override
        public Effect create() {
            return new BorderEffect(name);
        }
    };

    public static class BorderEffect
            extends BaseEffect {
        public final FloatSetting border = new FloatSetting("border", 2, 0, 20);

        public BorderEffect(String name) {
            super(name);
            parameters.add(border);
        }

        @Override
        public Bitmap process(Bitmap image) {
            float w = image.getWidth();
            // The border is a percent of width: 2 on a 1000-wide image gives 20 pixels.
            int border = (int) (this.border.getValue() * w / 100f);
            return border(image, border, 0xffffffff);
        }
    }

    public static final EffectFactory pointillizeEffect = new EffectFactory("pointillize") {
        @Override
        public Effect create() {
            return new PointillizeEffect(name);
        }
    };

    public static class PointillizeEffect
            extends BaseEffect {
        /**
         * Dot spacing as a fraction of the image, 0.01 to 0.1.
         */
        public final FloatSetting size = new FloatSetting("size", 0.02f, 0.01f, 0.1f);

        public PointillizeEffect(String name) {
            super(name);
            parameters.add(size);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return pointillize(image, size.getValue());
        }

    }

    public static final EffectFactory solarizeEffect = new EffectFactory("solarize") {
        @Override
        public Effect create() {
            return new SolarizeEffect(name);
        }
    };

    public static class SolarizeEffect
            extends BaseEffect {
        public SolarizeEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return solarize(image);
        }

    }

    public static final EffectFactory thermalEffect = new EffectFactory("thermal") {
        @Override
        public Effect create() {
            return new ThermalEffect(name);
        }
    };

    public static class ThermalEffect
            extends BaseEffect {
        public ThermalEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return thermal(image);
        }

    }

    public static final EffectFactory quantizeEffect = new EffectFactory("quantize") {
        @Override
        public Effect create() {
            return new QuantizeEffect(name);
        }
    };

    public static class QuantizeEffect
            extends BaseEffect {
        public QuantizeEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // With 32 each channel keeps 8 steps.
            return quantize(image, 32);
        }

    }

    public static final EffectFactory infraredEffect = new EffectFactory("infrared") {
        @Override
        public Effect create() {
            return new InfraredEffect(name);
        }
    };

    public static class InfraredEffect
            extends BaseEffect {
        public InfraredEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return infrared(image);
        }

    }

    public static final EffectFactory colorRotateEffect = new EffectFactory("color rotate") {
        @Override
        public Effect create() {
            return new ColorRotateEffect(name);
        }
    };

    public static class ColorRotateEffect
            extends BaseEffect {
        public final FloatSetting rotation = new FloatSetting("rotation", 120f, 0f, 360f);

        public ColorRotateEffect(String name) {
            super(name);

            parameters.add(rotation);
        }

        @Override
        public Bitmap process(Bitmap image) {
            BitmapPool pool = BitmapPool.getInstance();
            ColorMatrix colorMatrix = colorRotateMatrix(1f, 1f, rotation.getValue());

            Bitmap dst = pool.getCompatible(image);
            Canvas canvas = pool.getCanvas(dst);
            applyColorMatrix(image, canvas, colorMatrix);
            return dst;
        }
    }

    public static final EffectFactory roundCornerEffect = new EffectFactory("round corner") {
        @Override
        public Effect create() {
            return new RoundCornerEffect(name, 0xffffffff);
        }
    };

    public static class RoundCornerEffect
            extends BaseEffect {
        public final FloatSetting radius = new FloatSetting("radius", 12, 2, 25);
        public final FloatSetting borderWidth = new FloatSetting("border", 2, 0, 15);
        public final int color;

        public RoundCornerEffect(String name, int color) {
            super(name);
            this.color = color;
            parameters.add(radius);
            parameters.add(borderWidth);
        }

        @Override
        public Bitmap process(Bitmap image) {
            // Both settings are percent of width: radius 12 and border 2 on 1000 pixels give a
            // 120-pixel corner radius and a 20-pixel margin.
            float radius = this.radius.getValue() * image.getWidth() / 100;
            int border = (int) (borderWidth.getValue() * image.getWidth() / 100f);
            return roundCorners(image, radius, border, color);
        }
    }

    public static final EffectFactory crossProcessEffect = new EffectFactory("cross process") {
        @Override
        public Effect create() {
            return new CrossProcessEffect(name);
        }
    };

    public static class CrossProcessEffect
            extends BaseEffect {
        public final FloatSetting amount = new FloatSetting("amount", 0.5f, 0f, 1f);

        public CrossProcessEffect(String name) {
            super(name);
            parameters.add(amount);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return crossProcess(image, amount.getValue());
        }

    }

    public static final EffectFactory mirrorHorizontalEffect = new EffectFactory("mirror horizontally") {
        @Override
        public Effect create() {
            return new MirrorEffect(name, false);
        }
    };

    public static final EffectFactory mirrorVerticalEffect = new EffectFactory("mirror vertically") {
        @Override
        public Effect create() {
            return new MirrorEffect(name, true);
        }
    };

    public static class MirrorEffect
            extends BaseEffect {
        public final FloatSetting shift = new FloatSetting("shift", 0f, 0f, 50f);
        public final boolean vertical;

        public MirrorEffect(String name, boolean vertical) {
            super(name);
            parameters.add(shift);
            this.vertical = vertical;
        }

        @Override
        public Bitmap process(Bitmap image) {
            float[] coord = new float[]{0, 0};
            // The x the matrix maps the origin to is added to the shift, which shiftMirror reads
            // as a percent of the size along the mirror axis.
            matrix.mapPoints(coord);

            return shiftMirror(image, shift.getValue() + coord[0], vertical);
        }
    }

    public static final EffectFactory flipHorizontalEffect = new EffectFactory("flip horizontally") {
        @Override
        public Effect create() {
            return new FlipEffect(name, false);
        }
    };

    public static final EffectFactory flipVerticalEffect = new EffectFactory("flip vertically") {
        @Override
        public Effect create() {
            return new FlipEffect(name, true);
        }
    };

    public static class FlipEffect
            extends BaseEffect {
        public final boolean vertical;

        public FlipEffect(String name, boolean vertical) {
            super(name);
            this.vertical = vertical;
        }

        @Override
        public Bitmap process(Bitmap image) {
            return flip(image, vertical);
        }

    }

    public static final EffectFactory lomoEffect = new EffectFactory("lomo") {
        @Override
        public Effect create() {
            return new LomoEffect(name);
        }
    };

    public static class LomoEffect
            extends BaseEffect {
        public final FloatSetting intensity = new FloatSetting("intensity", 1f, 0.2f, 1.6f);

        public LomoEffect(String name) {
            super(name);
            parameters.add(intensity);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return lomo(image, intensity.getValue());
        }

    }

    public static final EffectFactory negativeEffect = new EffectFactory("negative") {
        @Override
        public Effect create() {
            return new NegativeEffect(name);
        }
    };

    public static class NegativeEffect
            extends BaseEffect {
        public NegativeEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return negative(image);
        }

    }

    public static final EffectFactory monoEffect = new EffectFactory("mono") {
        @Override
        public Effect create() {
            return new MonoEffect(name);
        }
    };

    public static class MonoEffect
            extends BaseEffect {
        public MonoEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return grayscaleEffect(image);
        }

    }

    public static final EffectFactory oldMonoEffect = new EffectFactory("old mono") {
        @Override
        public Effect create() {
            return new OldMonoEffect(name);
        }
    };

    public static class OldMonoEffect
            extends BaseEffect {
        public OldMonoEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return oldMono(image);
        }

    }

    public static final EffectFactory oldMagazineEffect = new EffectFactory("old magazine") {
        @Override
        public Effect create() {
            return new OldMagazineEffect(name);
        }
    };

    public static class OldMagazineEffect
            extends BaseEffect {
        public OldMagazineEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return oldMagazine(image);
        }

    }

    public static final EffectFactory oldEffect = new EffectFactory("old") {
        @Override
        public Effect create() {
            return new OldEffect(name);
        }
    };

    public static class OldEffect
            extends BaseEffect {
        public OldEffect(String name) {
            super(name);
        }

        @Override
        public Bitmap process(Bitmap image) {
            return old(image);
        }

    }

    public static Bitmap grayscaleEffect(Bitmap image) {
        // Drawing through the shared grayscale filter overwrites each pixel of an opaque copy, so
        // the copy mainly supplies a bitmap of the right size.
        Bitmap dst = BitmapPool.getInstance().copy(image);
        applyColorFilter(image, canvasFor(dst), grayscaleFilter);
        return dst;
    }

    /**
     * Each output pixel's direction around (cx, cy), turned by rotate, is folded into one wedge of
     * the given angle, mirrored in every other wedge; its distance r is read from the source at
     * in + out * (r / out)^scalePower. Source points outside the image are mirrored back in.
     */
    public static void kaleidoscope(Bitmap image, Bitmap dst, int sides, float angle, float rotate, int cx,
            int cy, int out, int in, float scalePower) {
        // The whole source is read into one array and the result written at once, so this needs
        // two int arrays of w * h.
        int w = image.getWidth();
        int h = image.getHeight();
        int[] src = new int[w * h];
        int[] result = new int[w * h];
        image.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                // Polar form around the center, turned back by rotate.
                double r = Math.hypot(x - cx, y - cy);
                double theta = Math.atan2(y - cy, x - cx) - rotate;
                // theta is brought into [0, 2 * angle) and the second half reflected, ending in
                // [0, angle]: with a 60 degree angle, 100 stays 100 and then becomes 20; -30
                // becomes 90 and then 30.
                theta = theta - 2 * angle * Math.floor(theta / (2 * angle));
                if (theta > angle) theta = 2 * angle - theta;
                // r = 0 reads at radius in and r = out at in + out; powers above 1 pull the radii
                // below out toward in.
                double sr = in + out * Math.pow(r / out, scalePower);
                // Rounded source points are reflected back into the image, so no index falls
                // outside src.
                int sx = mirrorInto((int) Math.round(cx + sr * Math.cos(theta + rotate)), w);
                int sy = mirrorInto((int) Math.round(cy + sr * Math.sin(theta + rotate)), h);
                result[y * w + x] = src[sy * w + sx];
            }
        }
        dst.setPixels(result, 0, w, 0, 0, w, h);
    }

    /** Reflects a coordinate at the edges of 0..size-1 until it lies inside. */
    static int mirrorInto(int v, int size) {
        // Reflection repeats every 2 * size: for size 10, -3 gives 3, 12 gives 7 and 25 gives 5.
        v = Math.abs(v) % (2 * size);
        return v < size ? v : 2 * size - 1 - v;
    }

    /**
     * Keeps the disc of the given radius around (cx, cy) and streaks its rim outward: every pixel
     * outside takes the colour of the rim point in its direction.
     */
    public static void lightTunnel(Bitmap image, Bitmap dst, int radius, int cx, int cy) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] src = new int[w * h];
        int[] result = new int[w * h];
        image.getPixels(src, 0, w, 0, 0, w, h);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                int sx = x;
                int sy = y;
                // Pixels inside the radius copy themselves; one outside at distance d reads the
                // rim point on its ray: center (450, 300), radius 200 and pixel (850, 300) at d =
                // 400 read (650, 300). The clamp keeps rim points inside the image when the center
                // is near an edge.
                double d = Math.hypot(x - cx, y - cy);
                if (d > radius) {
                    sx = Math.max(0, Math.min(w - 1, (int) Math.round(cx + (x - cx) * radius / d)));
                    sy = Math.max(0, Math.min(h - 1, (int) Math.round(cy + (y - cy) * radius / d)));
                }
                result[y * w + x] = src[sy * w + sx];
            }
        }
        dst.setPixels(result, 0, w, 0, 0, w, h);
    }

    public static Bitmap pointillize(Bitmap image, float sizeRel) {
        // The cell size divides the smaller side into 1 / size steps: size 0.02 gives 50 steps,
        // and on 1000x800 a cell of min(20, 16) = 16 pixels; it is at least one pixel.
        int steps = (int) (1.0 / sizeRel);

        int grid = Math.min(image.getWidth() / steps, image.getHeight() / steps);
        if (grid < 1) grid = 1;

        Bitmap dst = BitmapPool.getInstance().copy(image);

        Canvas c = new Canvas(dst);

        Paint p = new Paint();
        p.setFlags(Paint.ANTI_ALIAS_FLAG);
        p.setStyle(Paint.Style.FILL);

        for (int gx = 0; gx < dst.getWidth() / grid; gx++) {
            int offset = 0;
            // Odd columns start half a cell lower, staggering the dots.
            if (gx % 2 != 0) {
                offset = grid / 2;
            }
            for (int gy = 0; gy < (int) (dst.getHeight() / grid); gy++) {
                int startX = gx * grid;
                int r = 0;
                int g = 0;
                int b = 0;
                int count = 0;

                for (int x = startX; x < (gx + 1) * grid; x++) {
                    if ((x >= dst.getWidth())) break;
                    // Sums the cell's pixels that lie inside the image; count is the number read.
                    for (int y = gy * grid + offset; y < (gy + 1) * grid + offset && y < dst.getHeight(); y++) {
                        final int color = image.getPixel(x, y);
                        r += (color & 0x00ff0000) >> 16;
                        g += (color & 0x0000ff00) >> 8;
                        b += (color & 0x000000ff) >> 0;
                        count += 1;
                    }
                }
                r /= count;
                g /= count;
                b /= count;

                final int delta = 3;
                final int deltaSize = delta * 2 + 1;
                // Each channel mean gets a random nudge of a few steps up or down, clamped to
                // 0..255, so dots in flat areas differ slightly.
                r = (int) Math.max(0, Math.min(0xff, r + 0.5 + deltaSize * Math.random() - delta));
                g = (int) Math.max(0, Math.min(0xff, g + 0.5 + deltaSize * Math.random() - delta));
                b = (int) Math.max(0, Math.min(0xff, b + 0.5 + deltaSize * Math.random() - delta));

                // Dots are opaque whatever the source alpha was.
                int color = 0xff000000 + (r << 16) + (g << 8) + b;
                p.setColor(color);
                // Each dot is moved randomly by up to a quarter of the grid size
                double randomX = Math.random();
                double randomY = Math.random();
                // The dot radius is grid / 1.5, more than half a cell, so neighbouring dots
                // overlap; the y jitter is truncated to an int while the x jitter stays a float.
                c.drawCircle(startX + grid / 2f + (float) (randomX * grid / 2.0 - grid / 4f),
                        gy * grid + offset + grid / 2f + (int) (randomY * grid / 2.0 - grid / 4f), grid / 1.5f, p);
            }
        }
        return dst;
    }

    public static Bitmap quantize(Bitmap image, int levels) {
        Bitmap dst = BitmapPool.getInstance().copy(image);
        for (int x = 0; x < image.getWidth(); x++) {
            for (int y = 0; y < image.getHeight(); y++) {
                int color = image.getPixel(x, y);
                int r = (0x00ff0000 & color) >> 16;
                int g = (0x0000ff00 & color) >> 8;
                int b = (0x000000ff & color) >> 0;

                // Each channel drops to the bottom of its band and then moves to the band middle:
                // with 32, 200 becomes 192 and then 208; outputs run from 16 to 240, and alpha is
                // set opaque.
                r = (r / levels) * levels;
                g = (g / levels) * levels;
                b = (b / levels) * levels;

                final int delta = levels / 2;
                r += delta;
                g += delta;
                b += delta;

                color = 0xff000000 + (r << 16) + (g << 8) + b;
                dst.setPixel(x, y, color);
            }
        }
        return dst;
    }

    public static Bitmap crop(Bitmap image, int x, int y, int width, int height) {
        Rect sourceRect = new Rect(x, y, x + width, y + height);
        Rect targetRect = new Rect(0, 0, width, height);
        // The source rect is drawn 1:1 into a new width x height bitmap from the pool.
        Bitmap dst = BitmapPool.getInstance().getDefault(width, height);
        Canvas canvas = canvasFor(dst);
        canvas.drawBitmap(image, sourceRect, targetRect, null);
        return dst;
    }

    public static Bitmap cropToAspect(Bitmap image, float aspectRatio, int padding) {
        int w = image.getWidth();
        int h = image.getHeight();
        // Takes the widest centered rect of the given aspect that fits: 1000x800 at aspect 1 gives
        // 800x800 from x = 100, and at 1.8 gives 1000x555 from y = 122.
        int targetW = Math.min(w, (int) (aspectRatio * h));
        int targetH = Math.min((int) (w / aspectRatio), h);
        int targetX = (w - targetW) / 2;
        int targetY = (h - targetH) / 2;

        Rect sourceRect = new Rect(targetX, targetY, targetX + targetW, targetY + targetH);
        Rect targetRect = new Rect(padding, padding, padding + targetW, padding + targetH);
        // padding adds that many pixels on all four sides around the cropped image.
        Bitmap dst = BitmapPool.getInstance().getDefault(targetW + 2 * padding, targetH + 2 * padding);
        Canvas canvas = canvasFor(dst);
        canvas.drawBitmap(image, sourceRect, targetRect, null);
        return dst;
    }

    public static Bitmap square(Bitmap image, int padding) {
        return cropToAspect(image, 1, padding);
    }

    public static Bitmap border(Bitmap image, int border, int color) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        Canvas canvas = canvasFor(dst);
        Paint p = getSharedPaint();
        p.setColor(color);
        // The stroke is centered on the image edge, so half of it falls outside and the visible
        // border is border pixels wide; the 1-pixel gray line drawn next sits on that same edge.
        p.setStrokeWidth(border * 2);
        p.setStyle(Style.STROKE);
        canvas.drawRect(0, 0, image.getWidth(), image.getHeight(), p);
        p.setStrokeWidth(1);
        p.setColor(Color.GRAY);
        canvas.drawRect(0, 0, image.getWidth(), image.getHeight(), p);
        return dst;
    }

    public static Bitmap roundCorners(Bitmap image, float radius, int border, int color) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.getCompatible(image);
        Canvas canvas = canvasFor(dst);
        // An unscaled REPEAT shader keeps image pixels in place, so the round rect shows the image
        // where it was inside a margin of the given color.
        Shader shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);

        // Filled first so the corners and the margin take the color.
        dst.eraseColor(color);
        Paint paint = getSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));

        final RectF rect = new RectF(border, border, image.getWidth() - border, image.getHeight() - border);
        canvas.drawRoundRect(rect, radius, radius, paint);

        return dst;
    }

    /** Flips the image horizontally or vertically. */
    public static Bitmap flip(Bitmap image, boolean vertical) {
        Bitmap dst = BitmapPool.getInstance().copy(image);
        Canvas canvas = canvasFor(dst);
        // Scaling the shader by -1 mirrors it about the origin, and REPEAT tiling brings the
        // mirrored copy back over the bitmap; SRC writes it over the copy without blending.
        BitmapShader shader = new BitmapShader(image, TileMode.REPEAT, TileMode.REPEAT);
        Paint paint = getSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC));
        Matrix matrix = new Matrix();
        if (vertical) {
            matrix.setScale(1f, -1f);
        }
        else {
            matrix.setScale(-1f, 1f);
        }
        shader.setLocalMatrix(matrix);
        canvas.drawRect(0, 0, dst.getWidth(), dst.getHeight(), paint);
        return dst;
    }

    /**
     * Draws the first half of the image shifted by the given percentage and
     * the second half as its mirror image.
     */
    public static Bitmap shiftMirror(Bitmap image, float shift, boolean vertical) {
        Bitmap dst = BitmapPool.getInstance().copy(image);
        Canvas canvas = canvasFor(dst);
        BitmapShader shader = new BitmapShader(image, TileMode.REPEAT, TileMode.REPEAT);
        Paint paint = getSharedPaint();
        paint.setShader(shader);
        paint.setStyle(Style.FILL);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_OVER));
        Matrix matrix = new Matrix();
        float negativeShift = -shift;
        float left;
        float top;
        // Each half draws through the same shader, first shifted, then with the shift mirrored by
        // postScale. With width 1000 and shift 10 the left half shows source x + 100 and the right
        // half 100 - x wrapped by REPEAT, so x = 500 reads 600 beside 499 reading 599 and the
        // picture folds at the middle.
        if (vertical) {
            matrix.setTranslate(0, negativeShift * dst.getHeight() / 100f);
            shader.setLocalMatrix(matrix);
            left = 0;
            canvas.drawRect(0, 0, dst.getWidth(), dst.getHeight() / 2, paint);
            matrix.postScale(1f, -1f);
            shader.setLocalMatrix(matrix);
            top = dst.getHeight() / 2;
        }
        else {
            matrix.setTranslate(negativeShift * dst.getWidth() / 100f, 0);
            shader.setLocalMatrix(matrix);
            top = 0;
            canvas.drawRect(0, 0, dst.getWidth() / 2, dst.getHeight(), paint);
            matrix.postScale(-1f, 1f);
            shader.setLocalMatrix(matrix);
            left = dst.getWidth() / 2;
        }
        canvas.drawRect(left, top, dst.getWidth(), dst.getHeight(), paint);
        return dst;
    }

    /** Blur shared by the orton effect. */
    public static final MotionBlur sharedBlur = new MotionBlur(6, 0, 0, 0);

    public static Bitmap orton(Bitmap image, boolean recycle) {
        BitmapPool pool = BitmapPool.getInstance();
        // The copy is both the canvas target and the source of the screen pass, so the original
        // can be freed right away when asked.
        Bitmap dst = pool.copy(image);
        Canvas canvas = canvasFor(dst);
        if (recycle) {
            pool.free(image);
            image = null;
        }
        Shader shader;
        Paint paint = getSharedPaint();
        shader = pool.getShader(dst);

        paint.setShader(shader);
        paint.setStyle(Style.FILL);
        // Screen-blending the copy with itself brightens it: a channel at 0.5 becomes 1 - 0.5 *
        // 0.5 = 0.75, while 0 and 1 stay as they are.
        paint.setXfermode(screenMode);

        canvas.drawPaint(paint);
        // sharedBlur is static state used by every orton call, so its fields are set anew each
        // time before the two passes, horizontal at angle 0 and then vertical at PI / 2.
        sharedBlur.centerX = 0.5f;
        sharedBlur.centerY = 0.5f;
        sharedBlur.angle = 0;

        Bitmap blurred = sharedBlur.motionBlur(dst);
        sharedBlur.angle = (float) Math.PI / 2;
        blurred = sharedBlur.applyMotionBlur(blurred, true);

        shader = pool.getShader(blurred);
        paint.setShader(shader);
        paint.setStyle(Style.FILL);
        paint.setXfermode(multiplyMode);

        // Multiplying the brightened image by its blurred copy darkens it again by the blur; the
        // blurred bitmap then goes back to the pool.
        canvas.drawPaint(paint);
        pool.free(blurred);

        return dst;
    }

    public static Bitmap zoomBlur(Bitmap image) {
        // A new filter each call, centered at the middle; only its fourth constructor argument is
        // non-zero.
        MotionBlur blurFilter = new MotionBlur(0, 0, 0, 0.12f);
        blurFilter.centerX = 0.5f;
        blurFilter.centerY = 0.5f;
        Bitmap blurred = blurFilter.applyMotionBlur(image, false);

        Canvas c = new Canvas(blurred);

        Paint paint = getSharedPaint();

        int width = blurred.getWidth();
        int height = blurred.getHeight();

        // The sharp image is kept inside a circle whose radius is half the shorter side: opaque at
        // the center, fading out by 70 percent of that radius, and SRC_ATOP lays it over the
        // blurred result.
        float maxRadius = Math.min(width, height) / 2f;
        float radius = maxRadius * 1f;

        int[] gradientColors = {0xffffffff, 0x00ffffff, 0x00ffffff};
        float[] gradientPos = {0, 0.7f, 1};

        RadialGradient gradient = new RadialGradient(width / 2, height / 2, radius, gradientColors, gradientPos,
                TileMode.CLAMP);

        Shader shader = new BitmapShader(image, TileMode.REPEAT, TileMode.REPEAT);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
        paint.setShader(new ComposeShader(gradient, shader, PorterDuff.Mode.MULTIPLY));
        paint.setStyle(Style.FILL);
        c.drawPaint(paint);
        return blurred;
    }

    public static Bitmap autoContrast(Bitmap image) {
        Bitmap result = BitmapPool.getInstance().getCompatible(image);
        Canvas c = canvasFor(result);

        // After analyze, the analyzer's levels field supplies the adjustment that becomes the
        // color matrix.
        HistogramAnalyzer histogramAnalyzer = new HistogramAnalyzer();
        histogramAnalyzer.analyze(image);

        ColorMatrix matrix = new ColorMatrix();
        histogramAnalyzer.levels.applyTo(matrix);

        applyColorMatrix(image, c, matrix);
        return result;
    }

    public static Bitmap boostDark(Bitmap image, float amount) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);

        // The ends stay at 0 and 1, so black and white keep their values while shadows and
        // midtones rise with amount: at 0.7, input 0.13 maps to 0.389 and 0.5 to 0.71; amount 0
        // gives the straight line.
        ToneCurve c = new ToneCurve();
        Point points[] = c.points = new Point[4];
        points[0] = new Point(0, 0);
        points[1] = new Point(0.13f, 0.13f + 0.37f * amount);
        points[2] = new Point(0.5f, 0.5f + 0.30f * amount);
        points[3] = new Point(1f, 1f);
        int[] table = c.toTable();
        processIndexTables(dst, table, table, table, null);
        return dst;
    }

    public static Bitmap crossProcess(Bitmap image, float amount) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        ToneCurve c = new ToneCurve();
        // The red and green table comes from the curve as the constructor and setStrength leave
        // it, taken before the points below are set; those points affect only the blue table from
        // the second toTable, lifting blue shadows and lowering highlights, to 0.1 and 0.9 at
        // amount 0.5.
        c.setStrength(amount);
        int[] table = c.toTable();
        c.points = new Point[]{
                new Point(0, 0.2f * amount),
                new Point(0.5f, 0.5f),
                new Point(1f, 1f - 0.2f * amount),
        };
        processIndexTables(dst, table, table, c.toTable(), null);
        return dst;
    }

    public static Bitmap solarize(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        ToneCurve c = new ToneCurve();
        // The curve rises to 0.5 at the midpoint and falls back to 0 at 1, so bright tones turn as
        // dark as their mirror below the middle.
        c.points = new Point[]{
                new Point(0, 0),
                new Point(0.5f, 0.5f),
                new Point(1f, 0),
        };
        int[] table = c.toTable();
        processIndexTables(dst, table, table, table, null);
        return dst;
    }

    public static Bitmap infrared(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // All three rows match, so the output is gray at 1.3 R - 0.325 G - 0.325 B: neutral gray
        // 100 gives 65, while pure red 200 gives 260 and clips to white, so reds turn bright and
        // greens and blues dark.
        ColorMatrix matrix = new ColorMatrix(new float[]{//
                1.3f, -0.325f, -0.325f, 0, 0, //
                        1.3f, -0.325f, -0.325f, 0, 0, //
                        1.3f, -0.325f, -0.325f, 0, 0, //
                        0, 0, 0, 1, 0, //
                });
        applyColorMatrix(image, canvasFor(dst), matrix);
        return dst;
    }

    public static Bitmap sepia(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // Each output channel is a weighted sum of the inputs, heaviest in the red row and
        // lightest in the blue: white gives 255, 255 and 239 after clipping, a warm tint.
        ColorMatrix matrix = new ColorMatrix(new float[]{0.393f, 0.769f, 0.189f, 0, 0, //
                0.349f, 0.686f, 0.168f, 0, 0, //
                0.272f, 0.534f, 0.131f, 0, 0, //
                0, 0, 0, 1, 0, //
        });
        applyColorMatrix(image, canvasFor(dst), matrix);
        return dst;
    }

    public static Bitmap thermal(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // The tables are static, built by the first call and shared by every later one; t holds 0,
        // 64, 128, 192 and 256, the quarter marks of the input range.
        if (thermalTableR == null) {
            thermalTableR = new int[256];
            thermalTableG = new int[256];
            thermalTableB = new int[256];
            int[] t = new int[5];
            for (int i = 0; i < t.length; i++) {
                t[i] = i * 256 / (t.length - 1);
            }

            // red
            Arrays.fill(thermalTableR, t[3], t[4], 0xff);
            // green
            Arrays.fill(thermalTableG, t[1], t[3], 0xff);
            // blue
            Arrays.fill(thermalTableB, t[0], t[2], 0xff);

            // red
            fillRamp(thermalTableR, t[2], t[3], 0, 0xff);
            // green
            fillRamp(thermalTableG, t[3], t[4], 0xff, 0);
            // The flat fills come before the ramps because the blue ramp overwrites part of the
            // blue fill. The result runs blue at 0, cyan at 64, green at 128, yellow at 192 and
            // red at the top, where green is down to 4 at 255.
            fillRamp(thermalTableG, t[0], t[1], 0, 0xff);
            // blue
            fillRamp(thermalTableB, t[1], t[2], 0xff, 0);
        }
        processIndexTables(dst, thermalTableR, thermalTableG, thermalTableB, null);
        return dst;
    }

    /**
     * Filled lazily by thermal; null until its first call.
     */
    public static int[] thermalTableR;
    public static int[] thermalTableG;
    public static int[] thermalTableB;

    public static Bitmap negative(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // Minus each channel plus 255 inverts it: 0 becomes 255 and 200 becomes 55, while alpha is
        // kept.
        ColorMatrix matrix = new ColorMatrix(new float[]{-1, 0, 0, 0, 255, //
                0, -1, 0, 0, 255, //
                0, 0, -1, 0, 255, //
                0, 0, 0, 1, 0, //
        });
        applyColorMatrix(image, canvasFor(dst), matrix);
        return dst;
    }

    /**
     * Keeps the colors whose hue is close to the given hue and turns the rest
     * of the image gray.
     *
     * @param hue the hue whose colors are kept
     * @param saturation width of the kept hue range
     */
    public static Bitmap hueShift(Bitmap image, int hue, float saturation) {
        int w = image.getWidth();
        int h = image.getHeight();
        int[] line = new int[w];

        // Pixels go straight into dst row by row; the canvas serves only the gray pass afterwards.
        Bitmap dst = BitmapPool.getInstance().getCompatible(image);
        Canvas c = canvasFor(dst);

        // Alpha against hue distance: 1 near zero, staying there up to 0.9 times the band width,
        // dropping to 0.15 by 1.2 times it and to 0 at the end. The distance, 0 to 128, is used
        // directly as the table index.
        ToneCurve amountCurve = new ToneCurve();
        amountCurve.points = new Point[]{
                new Point(0f, 1f),
                new Point(saturation * 0.9f, 1f),
                new Point(saturation * 1.2f, 0.15f),
                new Point(1f, 0f),
        };
        int[] amountTable = amountCurve.toTable();

        for (int y = 0; y < h; y++) {
            image.getPixels(line, 0, w, 0, y, w, 1);
            for (int x = 0; x < w; x++) {
                int color = line[x];
                int rc = (color >> 16) & 0xff;
                int gc = (color >> 8) & 0xff;
                int bc = color & 0xff;

                // Hue of the pixel, as in RGB to HSV.
                int max = Math.max(rc, Math.max(gc, bc));
                int min = Math.min(rc, Math.min(gc, bc));
                int h2;
                if (max == min) {
                    h2 = 0;
                }
                else {
                    // Fixed point with 65536 units per sector until the division by 6 makes it per
                    // full circle: red 255,0,0 gives 0, green 0,255,0 gives 131072 / 6 = 21845 and
                    // blue 262144 / 6 = 43690.
                    int d = max - min;
                    int fr = 256 * 256 * (max - rc) / d;
                    int fg = 256 * 256 * (max - gc) / d;
                    int fb = 256 * 256 * (max - bc) / d;
                    if (rc == max) {
                        h2 = fb - fg;
                    }
                    else if (gc == max) {
                        h2 = 2 * 256 * 256 + fr - fb;
                    }
                    else {
                        h2 = 4 * 256 * 256 + fg - fr;
                    }
                    h2 /= 6;
                    // Reds leaning toward magenta come out negative from fb - fg and wrap to the
                    // top of the circle.
                    if (h2 < 0) {
                        h2 += 256 * 256;
                    }
                }

                // Dividing by 256 leaves a hue of 0..255, red 0, green 85 and blue 170. The
                // distance is taken around the circle, so it is at most 128, and a target hue of
                // 256 gives the same distances as 0.
                int hue1 = h2 / 256;
                int differenceAbs;
                int hue2 = hue;
                if (hue1 < hue2) {
                    differenceAbs = Math.min(hue2 - hue1, hue1 + 256 - hue2);
                }
                else {
                    differenceAbs = Math.min(hue1 - hue2, hue2 + 256 - hue1);
                }

                int aIn = Math.max(0, differenceAbs);
                int alpha = amountTable[Math.min(amountTable.length - 1, aIn)];
                // Only alpha changes; the pixel's RGB stays.
                color = (color & 0xffffff) | (alpha << 24);
                line[x] = color;
            }
            dst.setPixels(line, 0, w, 0, y, w, 1);
        }

        BitmapShader shader = new BitmapShader(image, Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        Paint p = getSharedPaint();
        // DST_ATOP keeps the colored pixel in proportion to its alpha and fills the rest from the
        // gray source, ending opaque where the source is: a pixel with alpha 0 becomes fully gray.
        p.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_ATOP));
        p.setShader(shader);
        p.setColorFilter(new ColorMatrixColorFilter(grayscaleMatrix()));
        p.setStyle(Style.FILL);
        c.drawPaint(p);

        return dst;
    }

    public static Bitmap lomo(Bitmap image, float intensity) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        ToneCurve c = new ToneCurve();
        // Every channel gets the same ToneCurve table; only setStrength comes from intensity 0.2
        // to 1.6, and the curve's own points decide its shape.
        c.setStrength(intensity);
        int[] table = c.toTable();
        processIndexTables(dst, table, table, table, null);
        return dst;
    }

    public static Bitmap old(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // The identity except for 0.1 of green added to red: (100, 200, 50) becomes (120, 200,
        // 50).
        ColorMatrix matrix = new ColorMatrix(new float[]{1, 0.1f, 0, 0, 0, //
                0, 1, 0, 0, 0, //
                0, 0, 1, 0, 0, //
                0, 0, 0, 1, 0, //
        });
        applyColorMatrix(image, canvasFor(dst), matrix);
        return dst;
    }

    public static Bitmap oldMagazine(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // Channels are mixed and lowered by 24, 28 and 33: mid gray 128 comes out near (167, 141,
        // 117), a warm faded tone, while white still clips to white.
        ColorMatrix matrix = new ColorMatrix(new float[]{.70f, 0.55f, 0.24f, 0, -24, //
                0.16f, 0.87f, 0.29f, 0, -28, //
                0.12f, 0.21f, 0.84f, 0, -33, //
                0, 0, 0, 1, 0, //
        });
        applyColorMatrix(image, canvasFor(dst), matrix);
        return dst;
    }

    public static Bitmap oldMono(Bitmap image) {
        BitmapPool pool = BitmapPool.getInstance();
        Bitmap dst = pool.copy(image);
        // Gray first, so all three tables see the same value; the curve then darkens tones below
        // about 0.36 and pushes everything from 0.65 up to full white.
        applyColorMatrix(image, canvasFor(dst), grayscaleMatrix());
        ToneCurve c = new ToneCurve();
        c.points = new Point[]{
                new Point(0, 0),
                new Point(0.36f, 0.25f),
                new Point(0.65f, 1f),
                new Point(1f, 1f),
        };
        int[] table = c.toTable();
        processIndexTables(dst, table, table, table, null);
        return dst;
    }

    /**
     * Built once when the class loads and shared by grayscaleEffect and XrayEffect.
     */
    public static final ColorMatrixColorFilter grayscaleFilter = new ColorMatrixColorFilter(grayscaleMatrix());

    public static ColorMatrix grayscaleMatrix() {
        ColorMatrix matrix = new ColorMatrix();
        // Saturation 0 makes every channel the same weighted sum of the inputs, a gray of matching
        // brightness.
        matrix.setSaturation(0);
        return matrix;
    }

}
