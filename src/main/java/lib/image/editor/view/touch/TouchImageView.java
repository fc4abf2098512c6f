/*
 * Draws a drawable through a matrix that fits it into the padded view and then applies the user's
 * zoom and pan. onTouchEvent feeds pinches to the scale detector and turns one-finger drags into a
 * translation, posting both onto zoomMatrix. It then maps the touch back through the inverse
 * matrix and drives the single-touch handler's down, move and up calls. onDraw and every touch
 * rebuild the matrix from the current size, so layout changes take effect without extra calls.
 */
package lib.image.editor.view.touch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

/**
 * Shows a drawable fitted into the view and centred. While moving is allowed, a pinch zooms the
 * image and one finger pans it. The image-to-screen matrix (and its inverse) map between view and
 * image coordinates; the last touch is kept in screen coordinates. A one-finger gesture goes to
 * the single-touch handler in image coordinates, until the finger is lifted or a second one lands.
 */
public class TouchImageView extends View {
    /** Handles one-finger gestures; points are in image coordinates. */
    public interface SingleTouchHandler {
        void onSingleTouchDown(float x, float y);

        void onSingleTouchMove(float x, float y);

        void onSingleTouchUp(float x, float y);
    }

    /**
     * Accumulates zoom and pan in screen coordinates; it is concatenated after the fit, so it
     * survives changes of drawable or view size.
     */
    public final Matrix zoomMatrix = new Matrix();
    public final Matrix imageToScreen = new Matrix();
    public final Matrix screenToImage = new Matrix();
    public final RectF imageRect = new RectF();
    public final RectF viewRect = new RectF();
    public final float[] touchPoint = new float[2];
    public final ScaleGestureDetector zoomDetector;
    public Drawable drawable;
    public SingleTouchHandler singleTouchHandler;
    public boolean allowMoving = true;
    /**
     * True from ACTION_DOWN until the gesture ends or a second finger lands; moves are forwarded
     * only while it is set.
     */
    public boolean singleTouch;
    public float screenTouchX;
    public float screenTouchY;

    public TouchImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        zoomDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                // Scaling about the focus point keeps the spot between the fingers fixed on
                // screen.
                zoomMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(),
                        detector.getFocusX(), detector.getFocusY());
                invalidate();
                return true;
            }
        });
    }

    public void setDrawable(Drawable drawable) {
        this.drawable = drawable;
        invalidate();
    }

    public void setSingleTouchHandler(SingleTouchHandler handler) {
        this.singleTouchHandler = handler;
    }

    public void setAllowMoving(boolean allowMoving) {
        this.allowMoving = allowMoving;
    }

    public float getScreenTouchX() {
        return screenTouchX;
    }

    public float getScreenTouchY() {
        return screenTouchY;
    }

    /** The drawable's intrinsic size fitted (centred) into the padded view, then zoomed and panned. */
    public Matrix getImageToScreenMatrix() {
        imageToScreen.reset();
        if (drawable != null && drawable.getIntrinsicWidth() > 0 && drawable.getIntrinsicHeight() > 0) {
            imageRect.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            viewRect.set(getPaddingLeft(), getPaddingTop(), getWidth() - getPaddingRight(),
                    getHeight() - getPaddingBottom());
            // CENTER uses the smaller of the two ratios and centres the result; a 200x100 image in
            // an unpadded 400x400 view is scaled by 2 to 400x200 and shifted down by 100.
            imageToScreen.setRectToRect(imageRect, viewRect, Matrix.ScaleToFit.CENTER);
        }
        // Without a drawable of positive size, the matrix is the zoom alone.
        imageToScreen.postConcat(zoomMatrix);
        return imageToScreen;
    }

    public Matrix getScreenToImageMatrix() {
        // If the matrix is singular, invert returns false and leaves screenToImage as it was.
        getImageToScreenMatrix().invert(screenToImage);
        return screenToImage;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (drawable != null) {
            canvas.save();
            canvas.concat(getImageToScreenMatrix());
            // Bounds are set in image coordinates, and the concatenated matrix does the fitting.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            drawable.draw(canvas);
            canvas.restore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();
        if (allowMoving) {
            zoomDetector.onTouchEvent(event);
            if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1) {
                // The delta is taken from the previous event's position, which is updated below.
                // The image point under the finger therefore stays the same, and the first move
                // after a down is measured from the down point.
                zoomMatrix.postTranslate(x - screenTouchX, y - screenTouchY);
                invalidate();
            }
        }
        screenTouchX = x;
        screenTouchY = y;
        if (singleTouchHandler != null) {
            touchPoint[0] = x;
            touchPoint[1] = y;
            getScreenToImageMatrix().mapPoints(touchPoint);
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    singleTouch = true;
                    singleTouchHandler.onSingleTouchDown(touchPoint[0], touchPoint[1]);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (singleTouch) {
                        singleTouchHandler.onSingleTouchMove(touchPoint[0], touchPoint[1]);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                // A second finger ends the single-touch gesture, so the handler gets an up call
                // and later moves are ignored until the next down.
                case MotionEvent.ACTION_POINTER_DOWN:
                case MotionEvent.ACTION_CANCEL:
                    if (singleTouch) {
                        singleTouch = false;
                        singleTouchHandler.onSingleTouchUp(touchPoint[0], touchPoint[1]);
                    }
                    break;
                default:
                    break;
            }
        }
        // Returning true claims every event, which the view needs in order to keep receiving the
        // rest of the gesture.
        return true;
    }
}
