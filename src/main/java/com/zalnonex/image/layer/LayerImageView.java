/*
 * Displays a LayerStack as a zoomable image and lets touch select, move, scale, rotate and delete
 * its layers. Single-finger input arrives through the SingleTouchHandler callbacks. A down either
 * hits a handle of the selected layer or selects the latest-listed layer under the finger, and
 * later moves drag or transform that layer. ScaleListener handles pinches. Every touch stamps
 * lastTouchTime, and for 3000 ms afterwards onDraw outlines the selected layer and draws its
 * handles. All selection changes go through selectLayer.
 */
package com.zalnonex.image.layer;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.PathEffect;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import app.editor.layer.LayerStack;
import app.editor.layer.LayerStack.Layer;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import app.editor.layer.TouchGestureHelper;
import app.res.DrawableRes;
import app.image.TwoFingerGestureHandler;

import util.ResultCallback;
import util.Units;

import lib.image.editor.view.touch.TouchImageView;

import java.util.List;

public class LayerImageView extends TouchImageView implements TouchImageView.SingleTouchHandler {
    public enum EditMode {
        MOVE, TRANSFORM,
    }

    /**
     * Screen-space bounds of the selected layer, recomputed in each onDraw and read by
     * onSingleTouchDown, so handle hits use the last drawn position.
     */
    public final RectF bounds = new RectF();
    /**
     * Offset from the touch point to the layer position, set on touch down so dragging keeps the
     * grab point under the finger.
     */
    public final PointF tempPoint = new PointF();
    public final Paint paint = new Paint();
    public final Bitmap closeIcon, transformIcon;
    public final ScaleGestureDetector scaleDetector;
    public final TwoFingerGestureHandler gestureDetector;
    /**
     * Pivot, radius and angle of the current transform drag, in screen pixels and radians.
     */
    public final TouchGestureHelper transform = new TouchGestureHelper();
    /**
     * setPathEffect returns its argument, so this keeps the dash pattern for reapplying after the
     * solid outline pass.
     */
    public final PathEffect dashEffect;
    public LayerStack image;
    public Layer selectedLayer;
    public HighlightChecker highlightChecker;
    public ResultCallback<Layer> selectionListener;
    /**
     * Set on touch down and cleared to null on touch up.
     */
    public EditMode mode;

    /**
     * elapsedRealtime of the last touch; selectLayer resets it to 0 to hide handles.
     */
    public long lastTouchTime;

    public LayerImageView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
        closeIcon = BitmapFactory.decodeResource(getResources(), DrawableRes.layer_close);
        transformIcon = BitmapFactory.decodeResource(getResources(), DrawableRes.layer_transform);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(Units.dpToPx(1));
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        // Dashes and gaps are each 5 density-scaled pixels.
        float dashLen = Units.density * 5;
        dashEffect = paint.setPathEffect(new DashPathEffect(new float[]{dashLen, dashLen}, 0));
        scaleDetector = new ScaleGestureDetector(getContext(), new ScaleListener());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Quick scale is turned off so a double-tap drag does not start a scale.
            scaleDetector.setQuickScaleEnabled(false);
        }
        gestureDetector = new TwoFingerGestureHandler(getContext(), new RotateGestureListener());
        setSingleTouchHandler(this);
        setAllowMoving(false);
    }

    public final void drawOutline(Canvas canvas) {
        // In transform mode the outline is the circle the handle travels on; otherwise it is the
        // screen bounds.
        if (mode == EditMode.TRANSFORM) {
            canvas.drawCircle(transform.pivot[0], transform.pivot[1],
                    transform.radius,
                    paint);
        } else {
            canvas.drawRect(bounds, paint);
        }
    }

    public final boolean findLayerAt(float imageX, float imageY, PointF offsetDestination) {
        Layer layer = null;
        LayerStack image = this.image;
        if (image != null) {
            List<Layer> readOnlyLayers = image.layers;
            // Walks from the last index down, so the layer latest in the list wins when layers
            // overlap; hidden and unselectable layers are skipped.
            for (int layerIndex = readOnlyLayers.size(); --layerIndex >= 0; ) {
                Layer l = readOnlyLayers.get(layerIndex);
                if (l.isVisible() && l.isSelectable() && l.getBounds().contains(imageX, imageY)) {
                    layer = l;
                    break;
                }
            }
        }

        // The offset is layer position minus touch point: a layer at (100,50) touched at (120,60)
        // gives (-20,-10), and later moves add it back.
        if (layer != null && offsetDestination != null) {
            offsetDestination.x = layer.getX() - imageX;
            offsetDestination.y = layer.getY() - imageY;
        }
        // Runs even on a miss, which clears any previous selection.
        setSelectedLayer(layer);

        return layer != null;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (selectedLayer == null) {
            return;
        }
        // A selected layer that was removed from the stack elsewhere is dropped from the selection
        // here.
        if (!image.layers.contains(selectedLayer)) {
            setSelectedLayer(null);
            return;
        }
        bounds.set(selectedLayer.getBounds());
        // Layer bounds are in image space; mapping them puts the outline and handle hit tests on
        // screen.
        getImageToScreenMatrix().mapRect(bounds);
        boolean touchedRecently = wasTouchedRecently();
        boolean highlight =
                highlightChecker != null && selectedLayer instanceof TextLayer;
        // The outline is drawn twice, solid black and then dashed white, so it stays visible on
        // both light and dark content.
        if (touchedRecently || highlight) {
            paint.setColor(Color.BLACK);
            paint.setPathEffect(null);
            drawOutline(canvas);

            paint.setColor(Color.WHITE);
            paint.setPathEffect(dashEffect);
            drawOutline(canvas);
        }
        // The close icon is centred on the top-left corner.
        if (selectedLayer.isRemovable() && touchedRecently && mode != EditMode.TRANSFORM) {
            canvas.drawBitmap(closeIcon, bounds.left - closeIcon.getWidth() / 2.0f,
                    bounds.top - closeIcon.getHeight() / 2.0f, paint);
        }
        if (touchedRecently) {
            if (mode == EditMode.TRANSFORM) {
                // The handle sits on the pivot circle at the current angle: pivot + radius·(cos,
                // sin), shifted by half the icon size to centre it.
                canvas.drawBitmap(transformIcon,
                        transform.pivot[0] + transform.radius * (float) Math.cos(
                                transform.angle) -
                                transformIcon.getWidth() / 2.0f,
                        transform.pivot[1] + transform.radius * (float) Math.sin(
                                transform.angle) -
                                transformIcon.getHeight() / 2.0f,
                        paint);
            } else {
                canvas.drawBitmap(transformIcon, bounds.right - transformIcon.getWidth() / 2.0f,
                        bounds.bottom - transformIcon.getHeight() / 2.0f, paint);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        super.onTouchEvent(event);
        scaleDetector.onTouchEvent(event);
        try {
            gestureDetector.onTouchEvent(event);
        } catch (IllegalArgumentException e) {
            // rejected events are ignored
        }
        // Stamped after every event, which keeps the handles visible while a gesture runs.
        lastTouchTime = SystemClock.elapsedRealtime();
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // A redraw after 3000 ms lets wasTouchedRecently turn false, so the outline and
            // handles disappear.
            postDelayed(this::invalidate, 3000);
        }
        return true;
    }

    @Override
    public void onSingleTouchDown(float x, float y) {
        // Handles react only while they are visible.
        if (selectedLayer != null && wasTouchedRecently()) {
            if (selectedLayer.isRemovable() && isTouchOnBitmap(closeIcon, bounds.left, bounds.top, 0)) {
                // Deleting removes the layer from the stack, clears the selection and notifies the
                // LayerUpdater listeners.
                image.layers.remove(selectedLayer);
                setSelectedLayer(null);
                LayerUpdater.instance.notifyListeners();
                invalidate();
                return;
            }
            // Hitting the bottom-right handle starts a transform around the bounds' centre, with
            // the finger's current distance and angle as the baseline.
            if (isTouchOnBitmap(transformIcon, bounds.right, bounds.bottom, 0)) {
                mode = EditMode.TRANSFORM;
                transform.pivot[0] = bounds.centerX();
                transform.pivot[1] = bounds.centerY();
                transform.radius = touchRadius();
                transform.angle = touchAngle();
                return;
            }
        }
        // Any other down reselects by hit test and stores the grab offset in tempPoint.
        findLayerAt(x, y, tempPoint);
        mode = EditMode.MOVE;
    }

    @Override
    public void onSingleTouchMove(float x, float y) {
        if (selectedLayer == null) {
            return;
        }
        if (mode == EditMode.TRANSFORM) {
            float radius = touchRadius();
            float angle = touchAngle();
            // Each move scales by the ratio of new to stored radius and rotates by the angle
            // change, then stores the new values, so only the step is applied. For example, a
            // radius going from 100 to 120 scales by 1.2, and 0.1 rad adds about 5.7°.
            TouchGestureHelper.scaleLayer(selectedLayer, radius / transform.radius);
            selectedLayer.setRotation(selectedLayer.getRotation()
                    + (float) Math.toDegrees(angle - transform.angle));
            transform.radius = radius;
            transform.angle = angle;
        } else if (mode == EditMode.MOVE) {
            // Touch point plus stored offset keeps the grab point fixed.
            selectedLayer.setPosition(x + tempPoint.x, y + tempPoint.y);
        }
        invalidate();
    }

    @Override
    public void onSingleTouchUp(float x, float y) {
        mode = null;
        invalidate();
    }

    /** The last touch's distance from the transform pivot, on screen. */
    private float touchRadius() {
        return (float) Math.hypot(getScreenTouchX() - transform.pivot[0],
                getScreenTouchY() - transform.pivot[1]);
    }

    /** The last touch's direction from the transform pivot, on screen, in radians. */
    private float touchAngle() {
        // atan2 takes y first; because screen y points down, angles grow clockwise.
        return (float) Math.atan2(getScreenTouchY() - transform.pivot[1],
                getScreenTouchX() - transform.pivot[0]);
    }

    public final boolean wasTouchedRecently() {
        // 3000 ms matches the delayed invalidate in onTouchEvent.
        return SystemClock.elapsedRealtime() - lastTouchTime < 3000;
    }

    public final boolean isTouchOnBitmap(Bitmap bitmap, float x, float y, float extra) {
        // Tests whether the touch lies in an ellipse centred on (x, y) whose semi-axes are half
        // the bitmap size plus extra. A 40×40 icon gives a = b = 20, so a touch 12 px right and 16
        // px down sums to 0.36 + 0.64 = 1 and counts as a hit.
        float dx = getScreenTouchX() - x;
        float dy = getScreenTouchY() - y;
        float a = bitmap.getWidth() / 2.0f + extra;
        float b = bitmap.getHeight() / 2.0f + extra;
        return dx * dx / (a * a) + dy * dy / (b * b) <= 1.0f;
    }

    public LayerStack getImage() {
        return image;
    }

    public Layer getSelectedLayer() {
        return selectedLayer;
    }

    public void selectLayer(Layer layer, boolean notifyListener) {
        if (selectedLayer != layer) {
            // Resetting the touch time hides the handles for a new selection until the next touch.
            // Reselecting the same layer does nothing, not even a listener call.
            lastTouchTime = 0;
            selectedLayer = layer;
            if (notifyListener && selectionListener != null) {
                selectionListener.onResult(layer);
            }
            invalidate();
        }
    }

    @Override
    public void setDrawable(Drawable drawable) {
        // The drawable must be a LayerStack; setImage passes it to the superclass directly.
        throw new IllegalStateException("don't call this method, use setImage");
    }

    public void setHighlightChecker(HighlightChecker highlightChecker) {
        this.highlightChecker = highlightChecker;
    }

    public void setImage(LayerStack image) {
        // Only a different stack clears the selection, but the drawable is set again on every
        // call.
        if (this.image != image) {
            this.image = image;
            setSelectedLayer(null);
        }
        super.setDrawable(image);
    }

    public void setSelectedLayer(Layer layer) {
        selectLayer(layer, true);
    }

    public void setSelectionListener(ResultCallback<Layer> selectionListener) {
        this.selectionListener = selectionListener;
    }

    // The offset destination is not passed on; only the selection is updated.
    public static boolean hitTest(LayerImageView view, float x, float y,
                                  PointF offsetDestination) {
        return view.findLayerAt(x, y, null);
    }

    /**
     * onDraw checks only that a checker is set; with a TextLayer selected, that keeps the outline
     * drawn outside the touch window.
     */
    public interface HighlightChecker {
    }

    public class RotateGestureListener extends TwoFingerGestureHandler.NoOpGestureListener {
        public final LayerImageView view = LayerImageView.this;
        public final float[] point = new float[2];
        public boolean rotating;
        public float rotation;
    }

    public class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        public final float[] focusPoints = new float[2];

        public boolean scaling;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            // Scaling applies only when onScaleBegin hit a layer, and each event's factor is
            // passed to scaleLayer.
            if (scaling && selectedLayer != null) {
                TouchGestureHelper.scaleLayer(selectedLayer, detector.getScaleFactor());
                invalidate();
                return true;
            }
            // Returning false leaves the scale unapplied for this event.
            scaling = false;
            return false;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            focusPoints[0] = detector.getFocusX();
            focusPoints[1] = detector.getFocusY();
            // The focus is converted to image coordinates because layer bounds are in image space;
            // the hit test also selects the layer under the pinch, and a miss stops this scale
            // gesture.
            getScreenToImageMatrix().mapPoints(focusPoints);
            return scaling = LayerImageView
                    .hitTest(LayerImageView.this, focusPoints[0], focusPoints[1], null);
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            scaling = false;
        }
    }
}
