/*
 * Drives ImageEffectActivity the way the editor opens it: start() on a host activity queues an
 * intent for result, and the test builds the effect screen from that intent. setUp installs a
 * 400x400 solid-colour image layer named "foreground" in a fresh stack on LayerUpdater.instance.
 * The screen shows one control per effect parameter and a smaller preview that slider and colour
 * changes re-render. OK applies the effect at full size on a task held in the static pendingApply
 * and finishes with a result code, and cancel leaves the layer untouched. The task outlives
 * recreation, so a recreated screen still finishes with the result.
 */
package com.appspot.swisscodemonkeys.effects.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;

import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.effects.ui.ParameterSliderView;
import app.image.BitmapPool;
import app.imaging.effects.OverlayEffect;
import app.imaging.effects.Setting;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ImageEffectActivityTest {
    /** Runs out of memory at full size only, as a large image would. */
    static class GreedyEffect extends ImageEffects.BaseEffect {
        GreedyEffect() {
            super("greedy");
        }

        @Override
        public Bitmap process(Bitmap image) {
            // Only a strength of exactly 1 throws; any other strength gets a pooled copy of the
            // input.
            if (strength == 1) {
                throw new OutOfMemoryError();
            }
            return BitmapPool.getInstance().copy(image);
        }
    }

    /**
     * Tests check by identity whether the apply replaced the layer's bitmap.
     */
    ImageLayer foreground;
    Bitmap original;

    @Before
    public void setUp() {
        ImageEffects.init(RuntimeEnvironment.getApplication());
        original = Bitmap.createBitmap(400, 400, Bitmap.Config.ARGB_8888);
        // A known solid colour lets the cancel test check that no pixels changed in place.
        original.eraseColor(0xff336699);
        foreground = new ImageLayer(original, "foreground");
        LayerStack stack = new LayerStack(400, 400);
        stack.layers.add(foreground);
        // The screen reaches this stack through LayerUpdater.instance and finds the layer by the
        // name passed to start().
        LayerUpdater.instance.setLayerStack(stack);
    }

    static ImageEffects.Effect hearts() {
        // Red hearts with two parameters, intensity and color, which the UI tests expect as two
        // controls.
        return OverlayEffect.createAndRegister("hearts", OverlayEffect.OverlayBlend.DARK, true, 0xFFFF0000);
    }

    /** Opens the screen as the editor's overlay and filter taps do. */
    static ActivityController<ImageEffectActivity> open(ImageEffects.Effect effect) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ImageEffectActivity.start(editor, effect, null, "foreground");
        ShadowActivity.IntentForResult started = shadowOf(editor).getNextStartedActivityForResult();
        // The screen must be started for result with its own request code, since the tests read
        // its result code.
        assertEquals(ImageEffectActivity.requestCode, started.requestCode);
        return Robolectric.buildActivity(ImageEffectActivity.class, started.intent).setup();
    }

    static Bitmap preview(ImageEffectActivity activity) {
        return activity.effectView.layer.getBitmap();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void awaitApply() throws Exception {
        // Waits on the apply task's future, then idles so the main-thread follow-up (finishing and
        // setting the result) runs.
        ImageEffectActivity.pendingApply.task.future.get(10, TimeUnit.SECONDS);
        idle();
    }

    @Test
    public void showsTitleSliderAndColourButtonWithPreview() {
        ImageEffectActivity activity = open(hearts()).get();
        assertEquals("Hearts", activity.getTitle().toString());
        assertEquals(2, activity.effectView.controls.getChildCount());
        ParameterSliderView slider = (ParameterSliderView) activity.effectView.controls.getChildAt(0);
        assertEquals("intensity", slider.label.getText().toString());
        ColorParameterButton button = (ColorParameterButton) activity.effectView.controls.getChildAt(1);
        assertEquals("color", button.label.getText().toString());
        // The preview is the effect on a copy fitted to the view; the layer is untouched.
        assertSame(activity.effectView.drawable, activity.effectView.getImageView().getDrawable());
        // The preview is a scaled-down copy, narrower than the 400 px layer.
        assertTrue(preview(activity).getWidth() < 400);
        assertSame(original, foreground.getBitmap());
    }

    @Test
    public void sliderIsLaidOutAtOnceAndDrags() throws Exception {
        ImageEffectActivity activity = open(hearts()).get();
        idle();
        ParameterSliderView slider = (ParameterSliderView) activity.effectView.controls.getChildAt(0);
        SeekBar bar = slider.seekBar;
        // After setup and one idle both controls already have a width, so the drag below lands on
        // the bar.
        assertTrue(bar.getWidth() > 0 && activity.effectView.controls.getChildAt(1).getWidth() > 0);
        float before = slider.getValue();
        int y = bar.getHeight() / 2;
        // The intensity starts at its maximum, so the drag goes to the left end.
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, bar.getWidth() * 0.75f, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, 0, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, 0, y, 0));
        // The value updates asynchronously, so the loop polls for up to 2 s, idling each time.
        for (int i = 0; i < 100 && slider.getValue() == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(0, bar.getProgress());
        assertNotEquals(before, slider.getValue(), 0.01f);
    }

    @Test
    public void sliderChangeRendersAfterItsDelay() throws Exception {
        ImageEffectActivity activity = open(hearts()).get();
        ParameterSliderView slider = (ParameterSliderView) activity.effectView.controls.getChildAt(0);
        Bitmap before = preview(activity);
        slider.seekBar.setProgress(50);
        idle();
        // The render is delayed: right after idling, the preview is still the old bitmap.
        assertSame(before, preview(activity));
        for (int i = 0; i < 100 && preview(activity) == before; i++) {
            Thread.sleep(20);
            idle();
        }
        assertEquals(127.5f, slider.getValue(), 0.01f);
        assertNotSame(before, preview(activity));
    }

    @Test
    public void colourButtonPicksAndRenders() {
        ImageEffectActivity activity = open(hearts()).get();
        Setting.IntSetting color = activity.effectView.findColorParameter("color");
        Bitmap before = preview(activity);
        activity.effectView.controls.getChildAt(1).performClick();
        idle();
        Dialog picker = ShadowDialog.getLatestDialog();
        assertTrue(picker.isShowing());
        ArrayList<View> swatches = new ArrayList<>();
        // Swatches are found by their hex content description.
        picker.getWindow().getDecorView().findViewsWithText(swatches, "#2196F3", View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        swatches.get(0).performClick();
        idle();
        assertEquals(0xFF2196F3, (int) color.getValue());
        assertNotSame(before, preview(activity));
        assertTrue(!picker.isShowing());
        // The picker's fragment, tagged "color", is removed after the pick, not just hidden.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag("color"));
    }

    @Test
    public void okAppliesAtFullSizeAndNotifiesTheEditor() throws Exception {
        final boolean[] notified = {false};
        LayerUpdater.Listener editor = () -> notified[0] = true;
        LayerUpdater.instance.listeners.add(editor);
        ImageEffectActivity activity = open(hearts()).get();
        idle();
        // Cleared after opening, so only the apply's notification counts.
        notified[0] = false;
        activity.findViewById(app.effects.core.R.id.okButton).performClick();
        // The loading view shows at once, before the background apply has finished.
        assertEquals(View.VISIBLE, activity.effectView.getLoadingView().getVisibility());
        awaitApply();
        // Removed so the listener does not carry over into later tests through the shared
        // LayerUpdater.
        LayerUpdater.instance.listeners.remove(editor);
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertNotSame(original, foreground.getBitmap());
        // The applied bitmap is full size, 400 wide, unlike the preview.
        assertEquals(400, foreground.getBitmap().getWidth());
        assertTrue(notified[0]);
    }

    @Test
    public void cancelLeavesTheLayer() {
        ImageEffectActivity activity = open(hearts()).get();
        activity.findViewById(app.effects.core.R.id.cancelButton).performClick();
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
        assertSame(original, foreground.getBitmap());
        // The same bitmap with its original pixel shows nothing was applied in place.
        assertEquals(0xff336699, original.getPixel(10, 10));
    }

    @Test
    public void outOfMemoryReturnsFirstUser() throws Exception {
        ImageEffectActivity activity = open(new GreedyEffect()).get();
        activity.findViewById(app.effects.core.R.id.okButton).performClick();
        awaitApply();
        assertTrue(activity.isFinishing());
        // RESULT_FIRST_USER reports the failed apply, and the layer keeps its original bitmap.
        assertEquals(Activity.RESULT_FIRST_USER, shadowOf(activity).getResultCode());
        assertSame(original, foreground.getBitmap());
    }

    @Test
    public void runningApplySurvivesRotation() throws Exception {
        ActivityController<ImageEffectActivity> controller = open(hearts());
        ImageEffectActivity first = controller.get();
        first.findViewById(app.effects.core.R.id.okButton).performClick();
        // Waits for the task without idling, so its result is delivered only after recreation; the
        // new instance must take it from pendingApply and finish with RESULT_OK.
        ImageEffectActivity.pendingApply.task.future.get(10, TimeUnit.SECONDS);
        controller.recreate();
        idle();
        ImageEffectActivity second = controller.get();
        assertNotSame(first, second);
        assertTrue(second.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(second).getResultCode());
        assertNotSame(original, foreground.getBitmap());
    }
}
