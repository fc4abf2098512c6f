package lib.common.ads;

import android.view.animation.Animation;

import com.zalnonex.ads.IconAdUnit;

/**
 * Stand-in for the ad engine's animation repeater: when the icon's animation ends, the icon
 * schedules it again.
 */
public class RepeatListener implements Animation.AnimationListener {
    public final IconAdUnit unit;
    public final Animation animation;

    public RepeatListener(IconAdUnit unit, Animation animation) {
        this.unit = unit;
        this.animation = animation;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        IconAdUnit.scheduleWiggle(unit, this.animation);
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
