/*
 * A movable, scalable text layer that splits its text into at most six trimmed lines and draws
 * each line as a glyph path, with optional shadows and a stroke beneath the fill. The three
 * constructors set the same paint defaults and differ in where the remaining state comes from:
 * nothing, serialized layer data plus fonts taken in sequence from a FontLoader, or another layer.
 * onDraw recomputes the text size from the reference size and scale on every call and unions each
 * transformed line path into bounds. It either draws straight to the canvas or renders into an
 * offscreen BitmapBuffer that is then scaled up onto it. The color setters reapply the layer alpha
 * after changing a color.
 */
package app.editor.layer;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.text.TextPaint;

import app.editor.data.Font;
import app.editor.data.FillType;
import app.editor.data.LayerSettings;
import app.editor.data.TextLayerData;
import app.editor.data.TextShadow;
import app.editor.data.TextStyle;

import font.download.FontMasks;

import base.AppConfig;

import java.util.ArrayList;
import java.util.List;

public class TextLayer
extends BaseLayer {
    /**
     * On-canvas extent of the last draw, emptied at the start of every onDraw; getBounds returns
     * this same instance rather than a copy.
     */
    public final RectF bounds;
    public final Rect tmpRect;
    public final RectF tmpRectF;
    /**
     * Set only by setText and null when text is null; onDraw reads it only after checking that
     * text is non-empty.
     */
    public String[] lines;
    public final Path path;
    public final Matrix matrix;
    public final Matrix colorMatrix;
    public final TextPaint textPaint;
    public final Paint strokePaint;
    public final Paint shadowPaint;
    public final Paint bitmapPaint;
    /**
     * Offscreen target, resized to the reduced drawing size when buffering and released when there
     * is nothing to draw or drawing goes straight to the canvas.
     */
    public final BitmapBuffer drawer;
    /**
     * Null means no shadows; onDraw draws them from the last entry to the first, so the first
     * entry ends up on top.
     */
    public List<TextShadow> shadows;
    public FillType fillType;
    /**
     * Stroke width as a fraction of text size: at size 80 the default 0.08 gives a 6.4 px stroke;
     * zero or below skips the stroke.
     */
    public float strokeRatio;
    /**
     * When true, left- or right-aligned text is shifted by half its widest line so the block stays
     * centered on the layer position.
     */
    public transient boolean centerBlock;
    public String text;
    public Font font;

    public TextLayer() {
        this((String)null);
    }

    public TextLayer(String name) {
        super(name);
        this.bounds = new RectF();
        this.tmpRect = new Rect();
        this.tmpRectF = new RectF();
        this.path = new Path();
        this.matrix = new Matrix();
        this.colorMatrix = new Matrix();
        this.textPaint = new TextPaint();
        this.strokePaint = new Paint();
        this.shadowPaint = new Paint();
        this.bitmapPaint = new Paint();
        this.drawer = new BitmapBuffer();
        this.strokeRatio = 0.08f;
        this.centerBlock = true;
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFilterBitmap(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setColor(Color.BLACK);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setColor(Color.TRANSPARENT);
        this.bitmapPaint.setFilterBitmap(true);
        this.applyAlpha();
        // Goes through the clamping setter, so the default is held to the same 0.5 to 6 range as
        // user changes.
        this.setScale(1.25f);
    }

    public TextLayer(TextLayerData serializedTextLayer, FontLoader fontLoader) {
        super(serializedTextLayer.getSettings().name);
        LayerSettings serializedLayerSettings = serializedTextLayer.getSettings();
        this.posX = serializedLayerSettings.posX;
        this.posY = serializedLayerSettings.posY;
        this.scale = serializedLayerSettings.scale;
        this.rotation = serializedLayerSettings.rotation;
        this.removable = serializedLayerSettings.removable;
        this.selectable = serializedLayerSettings.selectable;
        this.alpha = serializedLayerSettings.alpha;
        this.visible = serializedLayerSettings.visible;
        this.bounds = new RectF();
        this.tmpRect = new Rect();
        this.tmpRectF = new RectF();
        this.path = new Path();
        this.matrix = new Matrix();
        this.colorMatrix = new Matrix();
        this.textPaint = new TextPaint();
        this.strokePaint = new Paint();
        this.shadowPaint = new Paint();
        this.bitmapPaint = new Paint();
        this.drawer = new BitmapBuffer();
        this.strokeRatio = 0.08f;
        this.centerBlock = true;
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFilterBitmap(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setColor(Color.BLACK);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setColor(Color.TRANSPARENT);
        this.bitmapPaint.setFilterBitmap(true);
        this.applyAlpha();
        if (serializedTextLayer.getStyle().hasText()) {
            this.setText(serializedTextLayer.getStyle().text);
        }
        // Takes the next font file and typeface and advances both counters, so layers must be
        // restored in the same order their fonts were loaded.
        this.setFont(fontLoader.fontFiles.get(fontLoader.nextFont++), fontLoader.typefaces.get(fontLoader.nextTypeface++));
        this.setTextColor(serializedTextLayer.getStyle().textColor);
        this.setStrokeColor(serializedTextLayer.getStyle().strokeColor);
        this.strokeRatio = serializedTextLayer.getStyle().strokeRatio;
        // Alignment is stored as the ordinal of Paint.Align.
        this.textPaint.setTextAlign(Paint.Align.values()[serializedTextLayer.getStyle().align]);
        if (serializedTextLayer.getStyle().shadows.size() > 0) {
            // The list is copied only when non-empty, leaving shadows null so onDraw skips shadow
            // drawing.
            this.shadows = new ArrayList<TextShadow>(serializedTextLayer.getStyle().shadows);
        }
        if (serializedTextLayer.getStyle().hasFillType()) {
            TextStyle style = serializedTextLayer.getStyle();
            FillType brush = FillType.BRUSH;
            int fillTypeValue = style.fillType;
            FillType parsedFillType = null;
            if (fillTypeValue == 1) {
                parsedFillType = brush;
            }
            if (parsedFillType == null) {
                parsedFillType = brush;
            }
            this.fillType = parsedFillType;
        }
        this.textPaint.setTextSkewX(serializedTextLayer.getStyle().skewX);
    }

    /**
     * The ArrayList copy duplicates the shadow list but shares its TextShadow elements, and the
     * typeface object is shared with the source.
     */
    public TextLayer(TextLayer textLayer) {
        super(textLayer);
        this.bounds = new RectF();
        this.tmpRect = new Rect();
        this.tmpRectF = new RectF();
        this.path = new Path();
        this.matrix = new Matrix();
        this.colorMatrix = new Matrix();
        this.textPaint = new TextPaint();
        this.strokePaint = new Paint();
        this.shadowPaint = new Paint();
        this.bitmapPaint = new Paint();
        this.drawer = new BitmapBuffer();
        this.strokeRatio = 0.08f;
        this.centerBlock = true;
        this.textPaint.setAntiAlias(true);
        this.textPaint.setStyle(Paint.Style.FILL);
        this.textPaint.setColor(Color.WHITE);
        this.textPaint.setTextAlign(Paint.Align.CENTER);
        this.textPaint.setFilterBitmap(true);
        this.strokePaint.setAntiAlias(true);
        this.strokePaint.setStyle(Paint.Style.FILL_AND_STROKE);
        this.strokePaint.setColor(Color.BLACK);
        this.shadowPaint.setAntiAlias(true);
        this.shadowPaint.setColor(Color.TRANSPARENT);
        this.bitmapPaint.setFilterBitmap(true);
        this.applyAlpha();
        this.setText(textLayer.text);
        this.setFont(textLayer.font, textLayer.textPaint.getTypeface());
        this.setTextColor(textLayer.getTextColor());
        this.setStrokeColor(textLayer.getStrokeColor());
        this.strokeRatio = textLayer.strokeRatio;
        this.textPaint.setTextAlign(textLayer.getTextAlign());
        if (textLayer.shadows != null) {
            this.shadows = new ArrayList<TextShadow>(textLayer.shadows);
        }
        this.fillType = textLayer.fillType;
        this.textPaint.setTextSkewX(textLayer.textPaint.getTextSkewX());
    }

    @Override
    public float getHalfWidth() {
        return 0.0f;
    }

    @Override
    public float getHalfHeight() {
        return 0.0f;
    }

    @Override
    public RectF getBounds() {
        return this.bounds;
    }

    @Override
    public void setScale(float scale) {
        // Clamps to 0.5 through 6, so a request of 10 stores 6 and 0.2 stores 0.5.
        scale = scale < 0.5f ? 0.5f : (scale > 6.0f ? 6.0f : scale);
        this.scale = scale;
    }

    @Override
    public void onDraw(Canvas canvas, int referenceWidth, int referenceHeight, boolean highQuality) {
        // Emptied first so the early return below reports no extent.
        this.bounds.setEmpty();
        if (this.text == null || this.text.isEmpty() || referenceWidth == 0 || referenceHeight == 0) {
            this.matrix.reset();
            this.drawer.release();
            return;
        }
        // Preview downscale factor: for 1920x1080 without highQuality, 1080/640 gives 1.6875, so
        // the target is 1138x640; high quality always starts at 1.
        float f = highQuality ? 1.0f : Math.max(1.0f, Math.min(referenceWidth, referenceHeight) / 640.0f);
        int targetWidth = Math.round(referenceWidth / f);
        int targetHeight = Math.round(referenceHeight / f);
        // Ten percent of the shorter target side times scale: 640 * 0.1 * 1.25 gives 80.
        float textSize = Math.min(targetWidth, targetHeight) * 0.1f * this.scale;
        float maxTextSize = highQuality ? 240.0f : 128.0f;
        // text above the size limit is drawn smaller and scaled back up when the buffer is drawn
        if (textSize > maxTextSize) {
            // With scale 6 the size is 384, over the limit of 128, so f grows to 1.6875 * 3 =
            // 5.0625 and text is drawn at 128.
            f *= textSize / maxTextSize;
            textSize = maxTextSize;
        }
        // Position is divided by f so that scaling the buffer by f puts the text back at posX,
        // posY.
        float translateX = this.posX / f;
        float translateY = this.posY / f;
        // A buffer is used whenever f is not 1, or when AppConfig.isHardwareAccelerated returns true for
        // this canvas.
        boolean useBuffer = f != 1.0f || AppConfig.get().isHardwareAccelerated(canvas);
        if (useBuffer) {
            // Uses the target size computed before any size-limit change to f.
            this.drawer.resize(targetWidth, targetHeight);
        } else {
            this.drawer.release();
        }
        // Rotation is applied before translation, so text turns about the layer position rather
        // than the canvas origin.
        this.matrix.setRotate(this.rotation);
        this.matrix.postTranslate(translateX, translateY);
        this.textPaint.setTextSize(textSize);
        this.strokePaint.setStrokeWidth(this.strokeRatio * textSize);
        float fontSpacing = this.textPaint.getFontSpacing();
        // Line height is clamped between 0.9 and 1.0 times font spacing: with size 80 and spacing
        // 94, min(88, 94) is 88 and max(88, 84.6) keeps 88.
        float lineHeight = Math.max(Math.min(textSize * 1.1f, fontSpacing), fontSpacing * 0.9f);
        float offsetX = 0.0f;
        if (this.centerBlock) {
            int direction = 0;
            switch (this.textPaint.getTextAlign()) {
                case LEFT:
                    direction = -1;
                    break;
                case RIGHT:
                    direction = 1;
                    break;
                default:
                    break;
            }
            if (direction != 0) {
                float maxWidth = 0.0f;
                for (String line : this.lines) {
                    this.textPaint.getTextBounds(line, 0, line.length(), this.tmpRect);
                    if (this.tmpRect.width() > maxWidth) {
                        maxWidth = this.tmpRect.width();
                    }
                }
                // Left-aligned lines start at x, so shifting by minus half the widest line centers
                // the block; right alignment shifts the other way.
                offsetX = direction * maxWidth / 2.0f;
            }
        }
        // First baseline centers the block vertically: two lines of height 88 with descent 20 give
        // 88 - 20 - 88 = -20, then 68.
        float lineY = lineHeight - this.textPaint.descent() - this.lines.length * lineHeight / 2.0f;
        for (String line : this.lines) {
            Canvas targetCanvas = useBuffer ? this.drawer.canvas : canvas;
            // Empty lines draw nothing and add no bounds but still advance lineY, keeping blank
            // lines as gaps.
            if (line.length() != 0) {
                this.textPaint.getTextPath(line, 0, line.length(), offsetX, lineY, this.path);
                // The path is moved into target coordinates before measuring, so bounds reflect
                // rotation and position.
                this.path.transform(this.matrix);
                this.path.computeBounds(this.tmpRectF, false);
                this.bounds.union(this.tmpRectF);
                if (this.shadows != null) {
                    // Shadow alpha comes from the text color and is capped at 254; only the RGB
                    // part comes from each shadow.
                    int shadowAlpha = Color.alpha(this.getTextColor());
                    if (shadowAlpha > 254) {
                        shadowAlpha = 254;
                    }
                    for (int i = this.shadows.size() - 1; i >= 0; --i) {
                        TextShadow textShadow = this.shadows.get(i);
                        int shadowColor = textShadow.color & 0xFFFFFF | shadowAlpha << 24;
                        // Offsets and blur scale with text size; the radius is kept above zero
                        // because Paint.setShadowLayer removes the shadow layer when the radius is
                        // zero.
                        float radius = Math.max(0.01f, this.textPaint.getTextSize() * textShadow.radius);
                        float dx = this.textPaint.getTextSize() * textShadow.dx;
                        float dy = this.textPaint.getTextSize() * textShadow.dy;
                        this.shadowPaint.setShadowLayer(radius, dx, dy, shadowColor);
                        targetCanvas.drawPath(this.path, this.shadowPaint);
                    }
                }
                if (this.strokeRatio > 0.0f) {
                    // Stroke is drawn before the fill so the fill covers the inner half of the
                    // stroke.
                    targetCanvas.drawPath(this.path, this.strokePaint);
                }
                if (this.fillType != null) {
                    FontMasks.getInstance();
                    throw null;
                }
                // Clears any shader or color filter so the fill uses the plain text color.
                this.textPaint.setShader(null);
                this.textPaint.setColorFilter(null);
                targetCanvas.drawPath(this.path, this.textPaint);
            }
            lineY += lineHeight;
        }
        // Path bounds exclude the stroke, so each side is padded by the full stroke width.
        bounds.left -= this.strokePaint.getStrokeWidth();
        bounds.right += this.strokePaint.getStrokeWidth();
        bounds.top -= this.strokePaint.getStrokeWidth();
        bounds.bottom += this.strokePaint.getStrokeWidth();
        if (useBuffer) {
            // The matrix is reused as the buffer's upscale and maps bounds into canvas
            // coordinates; the next onDraw restores it with setRotate.
            this.matrix.setScale(f, f);
            this.matrix.mapRect(this.bounds);
            canvas.drawBitmap(this.drawer.bitmap, this.matrix, this.bitmapPaint);
        }
    }

    public final void applyAlpha() {
        // Maps alpha 0..1 to 0..255 with clamping: 0.5 gives 127, and 1.2 gives 255.
        int alpha = Math.min(Math.max(0, (int)(255.0f * this.alpha)), 255);
        this.textPaint.setAlpha(alpha);
        this.strokePaint.setAlpha(alpha);
    }

    public Paint.Align getTextAlign() {
        return this.textPaint.getTextAlign();
    }

    public int getStrokeColor() {
        return this.strokePaint.getColor();
    }

    public int getTextColor() {
        return this.textPaint.getColor();
    }

    public void setStrokeColor(int color) {
        this.strokePaint.setColor(color);
        this.applyAlpha();
    }

    public void setFont(Font font, Typeface typeface) {
        this.font = font;
        this.textPaint.setTypeface(typeface);
    }

    public void setText(String value) {
        if (value != null) {
            this.text = value.trim();
            // Trimming first drops leading and trailing blank lines; "a\n b \n\nc" yields a, b, an
            // empty line and c, and any lines past the sixth are discarded.
            String[] stringArray = this.text.split("\n");
            this.lines = new String[Math.min(stringArray.length, 6)];
            for (int i = 0; i < this.lines.length; ++i) {
                this.lines[i] = stringArray[i].trim();
            }
            return;
        }
        // Null clears both fields together, which onDraw treats as nothing to draw.
        this.lines = null;
        this.text = null;
    }

    public void setTextColor(int color) {
        this.textPaint.setColor(color);
        this.applyAlpha();
    }


}
