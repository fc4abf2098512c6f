/*
 * Redraws the modify-effect view's image on every progress change, whether it comes from the user
 * or from code; touch start and stop are ignored.
 */
package app.effects.ui;

import android.widget.SeekBar;

import com.appspot.swisscodemonkeys.effects.view.ModifyEffectView;

public class ModifyEffectListener implements SeekBar.OnSeekBarChangeListener {
    public final ModifyEffectView view;

    public ModifyEffectListener(ModifyEffectView modifyEffectView) {
        view = modifyEffectView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        view.updateImage();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
