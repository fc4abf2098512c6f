package app.drawables;

import android.graphics.PorterDuff;
import android.graphics.drawable.GradientDrawable;

/**
 * Gradient that is tinted according to the pressed, focused and selected states.
 */
public class PressStateDrawable extends GradientDrawable {

	public PressStateDrawable(Orientation o, int[] colors) {
		super(o, colors);
	}

	// darkens the gradient when pressed, lightens it when focused or selected
	@Override
	public boolean onStateChange(int[] states) {
		boolean pressed = false;
		for (int state : states) {
			if (state == android.R.attr.state_pressed) {
				pressed = true;
				break;
			}
		}
		
		// Pressed takes precedence; focus and selection are checked only when not pressed.
		if (!pressed) {
			boolean focused = false;
			for (int state : states) {
				if (state == android.R.attr.state_focused || state == android.R.attr.state_selected) {
					focused = true;
					break;
				}
			}
			
			// Both tints use alpha 0x44 (68/255, about 27%) with SRC_ATOP, so only pixels the
			// gradient already covers are tinted.
			if (!focused) {
				setColorFilter(null);
			} else {
				// light filter
				setColorFilter(0x44FFFFFF, PorterDuff.Mode.SRC_ATOP);
			}
		} else {
			// dark filter
			setColorFilter(0x44000000, PorterDuff.Mode.SRC_ATOP);
		}
		// The result of super still reports whether the gradient changed.
		return super.onStateChange(states);
	}

	// Indicates whether this Drawable will change its appearance based on state.
	@Override
	public boolean isStateful() {
		return true;
	}

}
