/*
 * Forwards interstitial lifecycle callbacks to a mediation listener, one event to one call. The
 * error type is collapsed so that only NO_FILL stays distinct.
 */
package app.interstitial.mediation;

import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import app.interstitial.InterstitialListener;

import core.mediation.AdError;

/**
 * Listens to a mediated interstitial.
 */
public class InterstitialListenerAdapter implements InterstitialListener {
  public final AppBrainInterstitialAdapter.a listener;

  public InterstitialListenerAdapter(AppBrainAppBrainInterstitialAdapter mediationAdapter,
      AppBrainInterstitialAdapter.a listener) {
    this.listener = listener;
  }

  @Override
  public void onAdClosed() {
    listener.onClosed();
  }

  @Override
  public void onAdFinished(boolean completed) {
    listener.onFinished();
  }

  @Override
  public void onAdFailed(InterstitialListener.Error error) {
    // Any error other than NO_FILL, including null, maps to the generic AdError.ERROR.
    AdError adError =
        error == InterstitialListener.Error.NO_FILL ? AdError.NO_FILL : AdError.ERROR;
    listener.onFailed(adError);
  }

  @Override
  public void onAdClicked() {
    listener.onClicked();
  }

  @Override
  public void onAdLoaded() {
    listener.onLoaded();
  }
}
