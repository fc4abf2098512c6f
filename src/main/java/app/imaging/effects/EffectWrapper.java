/*
 * Exposes an existing effect as a named factory; each create() returns effect.copy() and never the
 * held instance itself.
 */
package app.imaging.effects;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

public class EffectWrapper extends ImageEffects.EffectFactory {

    public final ImageEffects.Effect effect;

    public EffectWrapper(String name, ImageEffects.Effect effect) {
        super(name);
        this.effect = effect;
    }

    @Override
    public ImageEffects.Effect create() {
        return effect.copy();
    }
}
