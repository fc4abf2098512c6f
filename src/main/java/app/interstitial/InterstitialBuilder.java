package app.interstitial;

import android.content.Context;
import android.util.Log;

import proto.InterstitialProto;

import logging.Log2;

import ads.core.RemoteConfig;
import core.InterstitialController;
import core.InterstitialRequest;
import core.Sampler;

import common.Dispatcher;
import common.Lazy;
import common.Memoized;

/**
 * Builder for interstitials.
 */
public class InterstitialBuilder {
  public final InterstitialConfig config;
  public volatile Runnable onShownAction;

  // Use a lazy ad so we only create it once if show() and preload() are both called
  public final Lazy<InterstitialController> lazyAd =
      new Memoized<InterstitialController>(new Lazy<InterstitialController>() {
        @Override
        public InterstitialController get() {
          InterstitialRequest request = new InterstitialRequest(config);
          InterstitialListener listener = config.listener;
          RemoteConfig settings = RemoteConfig.Holder.INSTANCE;
          // The setting is in seconds and is turned into milliseconds with a long multiply so
          // large values don't overflow int. For example, 5 gives 5000 ms. An unset value gives 0
          // ms.
          final long delayMillis = settings.getInt("intldint", 0) * 1000L;
          // An unset sample rate defaults to 1.0.
          final double sampleRate = settings.getDouble("intldsam", 1.0);
          h.h.c.GeneratedMessageLite.Builder builder = InterstitialProto.Params.newBuilder();
          builder.copyOnWrite();
          InterstitialProto.Params delayParams = (InterstitialProto.Params) builder.instance;
          // Each field write also sets its own presence bit in bitField0_: 1 for delayMillis and 2
          // for sampleRate.
          delayParams.bitField0_ |= 1;
          delayParams.delayMillis = delayMillis;
          builder.copyOnWrite();
          InterstitialProto.Params sampleParams = (InterstitialProto.Params) builder.instance;
          sampleParams.bitField0_ |= 2;
          sampleParams.sampleRate = sampleRate;
          InterstitialProto.Params params = (InterstitialProto.Params) builder.build();
          // onShownAction and enabled are read only once, when the controller is first built.
          // Changing them afterwards has no effect on that controller.
          return new InterstitialController(
              request, params, listener, onShownAction, enabled);
        }
      });
  public volatile boolean enabled = true;

  /**
   * Returns a new instance of an interstitial builder.
   */
  public static InterstitialBuilder create() {
    return new InterstitialBuilder(new InterstitialConfig());
  }

  /**
   * Preloads the interstitial ad. Runs the work directly if it could not be posted.
   */
  public InterstitialBuilder preload(final Context context) {
    Dispatcher dispatcher = Dispatcher.INSTANCE;
    Runnable task = new Runnable() {
      @Override
      public void run() {
        InterstitialController ad = lazyAd.get();
        // Preload and flush run as one step under the controller's lock, so other code locking the
        // same controller can't run between them.
        synchronized (ad) {
          ad.preload(context);
          ad.flush();
        }
      }
    };
    dispatcher.ensureInitialized();
    if (!Dispatcher.Handlers.post(dispatcher.handler, task)) {
      // When posting fails, the preload runs on the caller's thread.
      task.run();
    }
    return this;
  }

  public InterstitialBuilder setAdId(AdId adId) {
    // A null adId is accepted and clears the setting. A non-interstitial id is rejected, and the
    // previous value stays.
    if (adId != null && !adId.interstitial) {
      String msg =
          "Cannot set non-interstitial adId " + adId + " on InterstitialBuilder.";
      msg += " AdId was not set.";
      Log2.warn(msg);
      Log.println(Log.ERROR, "AppBrain", msg);
      return this;
    }
    this.config.adId = adId;
    return this;
  }

  public InterstitialBuilder setListener(InterstitialListener listener) {
    // This only logs. The new listener still replaces the old one.
    if (this.config.listener != null) {
      Log.println(Log.ERROR, "AppBrain",
          "You should only call either setListener() or setFinishOnExit() once");
    }
    this.config.listener = listener;
    return this;
  }

  /**
   * Shows the interstitial ad. If you want to preload the ad, call {@link #preload(Context)}
   * first.
   *
   * @param currentActivity The activity that is currently showing in the foreground.
   */
  public boolean show(Context currentActivity) {
    // Each call draws a fresh random sample.
    return showWithSample(currentActivity, Sampler.nextDouble());
  }

  /**
   * Like {@link #show(Context)}, but lets you specify the sample that should be used for the
   * impression.
   *
   * @param sample the sample to use
   */
  public boolean showWithSample(final Context currentActivity, double sample) {
    // show and preload share one memoized controller, so a preloaded ad is the one shown.
    return lazyAd.get().show(currentActivity, null, sample, null);
  }

  public InterstitialBuilder(InterstitialConfig config) {
    this.config = config;
  }
}
