/*
 * Carries one debounced progress change. run fires on the Timer's background thread and posts
 * updateValue to the slider's handler, so the setting and listeners are updated on the handler's
 * thread rather than the timer's.
 */
package app.effects.ui;

import android.widget.SeekBar;

import java.util.TimerTask;

public class ProgressTask extends TimerTask {
    public final ParameterSliderView slider;
    public final SeekBar bar;
    public final int progress;
    public final boolean fromUser;

    public ProgressTask(
            ParameterSliderView slider,
            SeekBar bar,
            int progress,
            boolean fromUser) {
        this.slider = slider;
        this.bar = bar;
        this.progress = progress;
        this.fromUser = fromUser;
    }

    @Override public void run() {
        slider.handler.post(new Runnable() {
            @Override public void run() {
                slider.updateValue(bar, progress, fromUser);
            }
        });
    }
}
