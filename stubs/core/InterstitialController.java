package core;

import android.content.Context;

import ads.core.AdHelper;
import app.interstitial.InterstitialListener;
import proto.InterstitialProto;
import util.ThreadUtils;

/**
 * Stand-in for the interstitial SDK's controller, with no ad network: preload "loads" at once, and
 * show, when enabled and the sample is under params.sampleRate, shows the ad engine's placeholder
 * dialog labelled "Ad" (AdHelper.showPlaceholder) after params.delayMillis. The listener hears
 * each step on the main thread.
 */
public class InterstitialController {
    public final InterstitialProto.Params params;
    public final InterstitialListener listener;
    public final Runnable onShown;
    public final boolean enabled;
    public boolean loaded;

    public InterstitialController(InterstitialRequest request, InterstitialProto.Params params,
                                  InterstitialListener listener, Runnable onShown, boolean enabled) {
        this.params = params;
        this.listener = listener;
        this.onShown = onShown;
        this.enabled = enabled;
    }

    public void preload(Context context) {
        if (!loaded) {
            loaded = true;
            if (listener != null) {
                ThreadUtils.mainHandler.post(listener::onAdLoaded);
            }
        }
    }

    /** Sends what the preload gathered; there is no server, so nothing. */
    public void flush() {
    }

    public boolean show(final Context context, Object options, double sample, Object callback) {
        if (!enabled || sample >= params.sampleRate) {
            return false;
        }
        ThreadUtils.mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AdHelper.showPlaceholder(context, listener == null ? null : listener::onAdClosed);
                if (onShown != null) {
                    onShown.run();
                }
            }
        }, params.delayMillis);
        return true;
    }
}
