/*
 * At process start, registers a feature, sets the email line from resources, then initializes
 * bootstrap code and image effects in that order.
 */
package gallery.share;

import androidx.multidex.MultiDexApplication;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import core.Bootstrap;
import ads.core.ScmFeature;

import common.Mailer;

import app.res.R;

public class GalleryApplication extends MultiDexApplication {
  @Override
  public void onCreate() {
    super.onCreate();
    ScmFeature.registerFeature();
    Mailer.setEmailLine(getString(R.string.extraEmailLine));
    Bootstrap.init(this);
    ImageEffects.init(this);
  }
}
