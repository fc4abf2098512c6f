/*
 * Turns a two-finger touch into rotation of the selected layer of a LayerImageView. When the
 * second finger goes down, it records the finger angle and midpoint through updateGesture, maps
 * the midpoint into image coordinates and hit-tests there. Only when that hit succeeds do move
 * events add each frame's angle change, in degrees, to the listener's rotation and apply it to the
 * selected layer. Lifting a finger or a cancel ends the gesture. The listener must be a
 * LayerImageView.RotateGestureListener, because the branches that use it cast it and share its
 * point, rotating and rotation fields.
 */
package app.image;

import android.content.Context;
import android.view.MotionEvent;

import app.editor.layer.LayerStack;

import com.zalnonex.image.layer.LayerImageView;

public class TwoFingerGestureHandler {

    public final GestureListener listener;

    /**
     * True from the second finger's down event until a pointer up or cancel; it picks which of the
     * two switch blocks handles the next event.
     */
    public boolean twoFingerActive;
    public boolean rotating;
    public float prevAngle;
    /**
     * Finger-to-finger angle in radians from atan2, so it lies within -pi to pi.
     */
    public float angle;
    public float angleDelta;
    public float midX;
    public float midY;
    /**
     * Sum of both fingers' pressures, compared between move events so that samples with a sharp
     * pressure drop are skipped.
     */
    public float pressureSum;
    public float prevPressure;

    public TwoFingerGestureHandler(Context context, GestureListener listener) {
        context.getApplicationContext();

        this.listener = listener;
    }

    /**
     * Always returns true, so every event is reported as consumed whatever its action.
     */
    public final boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        if (!twoFingerActive) {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_DOWN:
                    float x1 = event.getX(0);
                    float y1 = event.getY(0);
                    float x2 = event.getX(1);
                    float y2 = event.getY(1);
                    double startAngle = Math.atan2(y2 - y1, x2 - x1);
                    pressureSum = event.getPressure(0) + event.getPressure(1);
                    long downTime = event.getEventTime();

                    // Sets angle to the touch-down angle, so the first move's delta is measured
                    // from where the fingers landed and not from an earlier gesture.
                    updateGesture(event);

                    twoFingerActive = true;

                    // Map the gesture midpoint into image coordinates and try to pick a layer there.
                    LayerImageView.RotateGestureListener startListener =
                            (LayerImageView.RotateGestureListener) listener;
                    startListener.point[0] = midX;
                    startListener.point[1] = midY;
                    startListener.view.getScreenToImageMatrix().mapPoints(startListener.point);
                    startListener.rotating = LayerImageView.hitTest(
                            startListener.view, startListener.point[0], startListener.point[1], null);
                    LayerStack.Layer startLayer = startListener.view.selectedLayer;
                    if (startLayer != null) {
                        // Rotation starts from the layer's current angle, so the deltas are added
                        // on top of it.
                        startListener.rotation = startLayer.getRotation();
                    }
                    rotating = startListener.rotating;
                    break;
                default:
                    break;
            }
        } else {
            switch (action & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_POINTER_UP:
                    twoFingerActive = false;
                    if (rotating) {
                        rotating = false;
                        ((LayerImageView.RotateGestureListener) listener).rotating = false;
                    }
                    // Keep tracking the finger that stays down.
                    int index = (action & MotionEvent.ACTION_POINTER_INDEX_MASK)
                            >> MotionEvent.ACTION_POINTER_INDEX_SHIFT;
                    if (index == 0) index = 1;
                    else index = 0;
                    midX = event.getX(index);
                    midY = event.getY(index);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    twoFingerActive = false;
                    if (rotating) {
                        rotating = false;
                        ((LayerImageView.RotateGestureListener) listener).rotating = false;
                    }
                    ((LayerImageView.RotateGestureListener) listener).rotating = false;
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (rotating) {
                        prevPressure = pressureSum;
                        pressureSum = event.getPressure(0) + event.getPressure(1);
                        // New pressure sum over old; 1.2 falling to 0.6 gives 0.5, below 0.67, so
                        // that move is skipped and the angle is not updated.
                        float pressureChange = pressureSum / prevPressure;
                        // Ignore events that show a large drop in reported pressure.
                        if (pressureChange > 0.67f) {
                            updateGesture(event);
                            LayerImageView.RotateGestureListener moveListener =
                                    (LayerImageView.RotateGestureListener) listener;
                            if (moveListener.rotating && moveListener.view.selectedLayer != null) {
                                // The total is kept unsnapped in the listener, so snapping the
                                // layer to 0 does not lose the running sum.
                                float rotation = moveListener.rotation += (float) Math.toDegrees(angleDelta);
                                LayerStack.Layer layer = moveListener.view.selectedLayer;
                                // Java's remainder keeps the sign, so 370 becomes 10 and -370
                                // becomes -10.
                                float normalized = rotation % 360.0F;
                                // Snap to 0 when within 3 degrees of a whole turn, as 358 or -358.
                                layer.setRotation(Math.abs(normalized) < 3.0F || Math.abs(normalized) > 357.0F ? 0.0F : normalized);
                                moveListener.view.invalidate();
                            } else {
                                moveListener.rotating = false;
                            }
                        }
                    }
                    break;
                default:
                    break;
            }
        }
        return true;
    }

    /**
     * Needs at least two pointers in the event; each call moves angle into prevAngle, so
     * angleDelta is the change since the last call.
     */
    public final void updateGesture(MotionEvent event) {

        float x0 = event.getX(0);
        float y0 = event.getY(0);
        float currX = event.getX(1);
        float currY = event.getY(1);

        prevAngle = angle;
        angle = (float) Math.atan2(currY - y0, currX - x0);
        angleDelta = angle - prevAngle;

        // Midpoint of the first two pointers, in view coordinates.
        midX = (x0 + currX) / 2;
        midY = (y0 + currY) / 2;
    }

    public interface GestureListener {
    }

    public static class NoOpGestureListener implements GestureListener {
    }

}
