/*
 * Shows a labelled 0 to 100 seek bar bound to one float setting and maps progress linearly onto
 * the setting's min..max range. setParameter must run before any progress change, since
 * updateValue reads parameter. setParameter installs a DelayedSeekListener, which either calls
 * updateValue at once or, through timer and ProgressTask, posts it to handler after delay ms.
 * updateValue then writes the setting and fans the change out to listeners. The timer field is
 * shared with those classes under this object's lock.
 */
package app.effects.ui;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSeekBar;

import util.Units;

import app.imaging.effects.Setting;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

public class ParameterSliderView extends LinearLayout {

    public Handler handler;

    public Setting.FloatSetting parameter;
    public TextView label;
    public AppCompatSeekBar seekBar;
    public List<SeekBar.OnSeekBarChangeListener> listeners = new ArrayList<SeekBar.OnSeekBarChangeListener>();

    public int delay = 0;
    public Timer timer;

    public ParameterSliderView(Context context) {
        super(context, null);

        setOrientation(VERTICAL);
        // Handler() binds to the constructing thread's looper, so delayed updates run on that
        // thread.
        handler = new Handler();

        label = new TextView(getContext());
        label.setPadding(Units.dpToPx(16.0f), 0, 0, 0);
        seekBar = new AppCompatSeekBar(getContext());

        // Add to parent.
        addView(label, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        addView(seekBar, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.FILL_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        seekBar.setMax(100);
    }

    public synchronized void updateValue(SeekBar seekBar, int progress, boolean fromUser) {
        // Reads this view's own seek bar, not the argument. Example: min -1, max 1 and progress 75
        // give 0.75 * 2 - 1 = 0.5.
        float newValue = this.seekBar.getProgress() / 100.0f *
                (parameter.maxValue - parameter.minValue) + parameter.minValue;
        parameter.value = newValue;
        for (SeekBar.OnSeekBarChangeListener listener : listeners) {
            listener.onProgressChanged(seekBar, progress, fromUser);
        }
    }

    public void setParameter(Setting.FloatSetting param) {
        this.parameter = param;
        label.setText(param.key);
        final float range = parameter.maxValue - parameter.minValue;
        // Inverse of updateValue: value 0.5 in -1..1 gives round(100 * 1.5 / 2) = 75.
        final int progress =
                Math.round((100f * (parameter.getValue() - parameter.minValue)) / range);
        seekBar.setProgress(progress);
        // Set after setProgress, so on a first call the initial position triggers no update.
        seekBar.setOnSeekBarChangeListener(new DelayedSeekListener(this));
        seekBar.invalidate();
    }

    public synchronized void cancelPendingUpdate() {
        if (timer == null) {
            return;
        }
        timer.cancel();
        timer = null;
    }

    public float getValue() {
        return parameter.getValue();
    }

    /**
     * Delay is in milliseconds, as passed to Timer.schedule; zero means immediate updates.
     */
    public void setDelay(int delay) {
        cancelPendingUpdate();
        this.delay = delay;
    }
}
