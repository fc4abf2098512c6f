package ads.core;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;

/**
 * Stand-in for the ad engine's interstitial helper, with no ad network: load "loads" a placeholder
 * at once; show shows it as a dialog labelled "Ad" and tells the listener when it closes. The
 * dialog (showPlaceholder) is also the interstitial SDK's (core.InterstitialController).
 */
public final class AdHelper {
    private AdHelper() {
    }

    /** Where an interstitial is shown. */
    public enum AdShowEvent {
        EXIT, IN_APP
    }

    /** A loaded interstitial, for one event. */
    public static final class Interstitial {
        public final AdShowEvent event;

        public Interstitial(AdShowEvent event) {
            this.event = event;
        }
    }

    /** Hears when a shown interstitial closes. */
    public interface Listener {
        void onAdClosed();
    }

    public static Interstitial load(Activity activity, AdShowEvent event) {
        return new Interstitial(event);
    }

    /** Shows the ad; nothing when there is none. */
    public static void show(Activity activity, Interstitial ad, boolean muted, boolean immersive,
            final Listener listener, Object options) {
        if (ad != null) {
            showPlaceholder(activity, listener == null ? null : listener::onAdClosed);
        }
    }

    /** The interstitial placeholder: a dialog labelled "Ad"; onClosed runs when it closes. */
    public static void showPlaceholder(Context context, final Runnable onClosed) {
        new AlertDialog.Builder(context)
                .setMessage("Ad")
                .setPositiveButton(android.R.string.ok, null)
                .setOnDismissListener(dialog -> {
                    if (onClosed != null) {
                        onClosed.run();
                    }
                })
                .show();
    }
}
