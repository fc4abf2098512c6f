/*
 * Checks that InterstitialListenerAdapter forwards each InterstitialListener callback, in call
 * order, to the mediation callback it wraps. Loaded, clicked, finished and closed are passed
 * straight through. Each failure arrives as an AdError whose string form is the
 * InterstitialListener error's name.
 */
package app.interstitial.mediation;

import static org.junit.Assert.assertEquals;

import com.appbrain.mediation.AppBrainAppBrainInterstitialAdapter;
import com.appbrain.mediation.AppBrainInterstitialAdapter;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import app.interstitial.InterstitialListener;
import core.mediation.AdError;

public class InterstitialListenerAdapterTest {
    @Test
    public void forwardsEachEvent() {
        final List<String> calls = new ArrayList<>();
        InterstitialListenerAdapter adapter = new InterstitialListenerAdapter(new AppBrainAppBrainInterstitialAdapter(),
                new AppBrainInterstitialAdapter.a() {
                    public void onLoaded() { calls.add("loaded"); }
                    public void onFailed(AdError error) { calls.add("failed " + error); }
                    public void onClicked() { calls.add("clicked"); }
                    public void onClosed() { calls.add("closed"); }
                    public void onFinished() { calls.add("finished"); }
                });
        adapter.onAdLoaded();
        adapter.onAdClicked();
        // The completed flag is dropped, since onFinished takes no argument.
        adapter.onAdFinished(true);
        adapter.onAdClosed();
        adapter.onAdFailed(InterstitialListener.Error.NO_FILL);
        adapter.onAdFailed(InterstitialListener.Error.ERROR);
        assertEquals(List.of("loaded", "clicked", "finished", "closed", "failed NO_FILL", "failed ERROR"), calls);
    }
}
