/*
 * Bridges an AdMob mediation banner request to the same provider loading that SCMView uses. The
 * server parameter string is parsed as JSON into a ProviderConfig, a banner is loaded on the
 * BackgroundTask executor, and the resulting view or a failure code goes to the mediation listener
 * on completion. The pause, resume and destroy callbacks do nothing.
 */
package vw;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

import util.BackgroundTask;

import provider.ProviderCallback;
import provider.ProviderConfig;

import org.json.JSONObject;

/**
 * AdMob custom event wrapper for SCMView
 */
public class AdmobSCM implements CustomEventBanner {
    @Override
    public void requestBannerAd(final Context context, final CustomEventBannerListener listener, String serializedParameters, AdSize size, MediationAdRequest targetingParameters, Bundle extras) {
        try {
            // serializedParameters must be a JSON object string; a parse or config creation
            // failure is caught at the outer catch and reported as error code 0.
            final ProviderConfig config = ProviderConfig.create(context, new JSONObject(
                    serializedParameters));
            new BackgroundTask<Void, Void, SCMView.BannerViewListener>() {
                @Override
                public void onPostExecute(SCMView.BannerViewListener result) {
                    try {
                        View view;

                        // view is assigned inside the condition, so getView is called only on a
                        // non-null result; a null result or a null view reports code 3, the AdMob
                        // no-fill code.
                        if (result != null && (view = result.getView()) != null) {
                            listener.onAdLoaded(view);
                        } else {
                            listener.onAdFailedToLoad(3);
                        }
                    } catch (Exception e) {
                        // Any exception while delivering the result, including one from getView or
                        // onAdLoaded, is reported as code 0, the AdMob internal-error code.
                        listener.onAdFailedToLoad(0);
                    }
                }

                @Override
                public SCMView.BannerViewListener doInBackground(Void... params) {
                    // Runs off the main thread, and its return value is handed to onPostExecute
                    // above.
                    return config.load(context, new ProviderConfig.Size(0, 0), new ProviderCallback(this));
                }
            }.executeOnExecutor(BackgroundTask.executor, (Void) null);
        } catch (Exception e) {
            listener.onAdFailedToLoad(0);
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }
}
