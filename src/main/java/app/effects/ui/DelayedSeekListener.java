/*
 * Debounces a parameter slider. With a delay set, each progress change replaces the slider's
 * pending Timer, so only the last change within the delay reaches updateValue. Touch start and
 * stop pass straight to the slider's listeners.
 */
package app.effects.ui;

import android.widget.SeekBar;

import java.util.Timer;
import java.util.TimerTask;

public class DelayedSeekListener implements SeekBar.OnSeekBarChangeListener {

    public final ParameterSliderView slider;

    public DelayedSeekListener(ParameterSliderView sliderView) {
        slider = sliderView;
    }

    @Override public void onProgressChanged(
            SeekBar seekBar, 
            int progress,
            boolean fromUser) {
        // A zero delay skips the timer and updates on the calling thread.
        if (slider.delay == 0) {
            slider.updateValue(seekBar, progress, fromUser);
        } else {
            slider.cancelPendingUpdate();

            // Locks the same slider monitor as cancelPendingUpdate and updateValue. Example: with
            // delay 300 and changes at 0 and 100 ms, the second cancels the first, so one update
            // runs at 400 ms.
            synchronized (slider) {
                if (slider.timer != null) {
                    slider.cancelPendingUpdate();
                }

                slider.timer = new Timer();
                TimerTask progressTask =
                        new ProgressTask(slider, seekBar, progress, fromUser);
                slider.timer.schedule(progressTask, slider.delay);
            }
        }
    }

    @Override public void onStartTrackingTouch(SeekBar seekBar) {
        for (SeekBar.OnSeekBarChangeListener listener : slider.listeners) {
            listener.onStartTrackingTouch(seekBar);
        }
    }

    @Override public void onStopTrackingTouch(SeekBar seekBar) {
        for (SeekBar.OnSeekBarChangeListener listener : slider.listeners) {
            listener.onStopTrackingTouch(seekBar);
        }
    }
}
