/*
 * Feeds two-finger touch sequences to LayerImageView, then checks which layer is selected and how
 * it rotates. setUp lays out a 320x320 view, adds one selectable 320x320 image layer at 160, 160,
 * and draws once. touch builds multi-pointer MotionEvents with rising timestamps. secondFingerDown
 * opens the two-finger gesture that each test then moves.
 */
package com.zalnonex.image.layer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.InputDevice;
import android.view.MotionEvent;
import android.view.View;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Two-finger gestures on a 640x640 stack shown in a 320x320 view (screen = image / 2). */
@RunWith(RobolectricTestRunner.class)
public class LayerImageViewTest {
    private final LayerStack stack = new LayerStack(640, 640);
    private ImageLayer layer;
    private LayerImageView view;
    /**
     * Event time, raised by 20 ms per event so each MotionEvent comes after the last.
     */
    private long time;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        view = new LayerImageView(activity, null);
        view.measure(View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(320, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 320, 320);
        layer = new ImageLayer(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888), "emoji_x");
        layer.setPosition(160, 160);
        layer.selectable = true;
        stack.layers.add(layer);
        view.setImage(stack);
        // bounds are taken when drawn: image 160..480
        view.draw(new Canvas(Bitmap.createBitmap(320, 320, Bitmap.Config.ARGB_8888)));
    }

    private void touch(int action, float... xy) {
        // xy holds x, y pairs, so two pairs give two pointers with ids 0 and 1.
        int n = xy.length / 2;
        MotionEvent.PointerProperties[] props = new MotionEvent.PointerProperties[n];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[n];
        for (int i = 0; i < n; i++) {
            props[i] = new MotionEvent.PointerProperties();
            props[i].id = i;
            props[i].toolType = MotionEvent.TOOL_TYPE_FINGER;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // After coords come meta state 0, button state 0, x and y precision 1, device 0, edge
        // flags 0, the touchscreen source and flags 0.
        view.onTouchEvent(MotionEvent.obtain(0, time += 20, action, n, props, coords, 0, 0, 1, 1, 0, 0,
                InputDevice.SOURCE_TOUCHSCREEN, 0));
    }

    private void secondFingerDown(float x0, float y0, float x1, float y1) {
        touch(MotionEvent.ACTION_DOWN, x0, y0);
        // The pointer index in the action's upper bits marks pointer 1 as the finger that went
        // down, while the event carries both pointers.
        touch(MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT), x0, y0, x1, y1);
    }

    @Test
    public void twoFingersTurningSelectAndRotateTheLayerSnappingNearZero() {
        // Screen x 60 and 260 both lie outside the layer's 80..240 span, but their midpoint (160,
        // 160) is inside it.
        secondFingerDown(60, 160, 260, 160);
        // Moving the second finger to (60, 360) turns the line between the fingers from (200, 0)
        // to (0, 200), a 90 degree turn.
        touch(MotionEvent.ACTION_MOVE, 60, 160, 60, 360);
        assertSame(layer, view.getSelectedLayer());
        assertEquals(90f, layer.getRotation(), 0.01f);
        // The line (200, -8) is about 2.3 degrees off the start, and the rotation must snap to
        // exactly 0.
        touch(MotionEvent.ACTION_MOVE, 60, 160, 260, 152);
        assertEquals(0f, layer.getRotation(), 0f);
    }

    @Test
    public void gesturesOffTheLayerDeselect() {
        view.setSelectedLayer(layer);
        // Both fingers and their midpoint (20, 0) lie outside the layer's 80..240 square on
        // screen, so the selection must be cleared.
        secondFingerDown(0, 0, 40, 0);
        assertEquals(null, view.getSelectedLayer());
    }
}
