package ads.core;

import android.content.Context;

import util.ResultCallback;
import util.ThreadUtils;

/**
 * Stand-in for the ad engine's mediated banner answer: hands the loaded banner (null for none) to
 * the controller's callback on the main thread.
 */
public class MediationBannerCallback {
    public final ResultCallback<BannerAdapter> callback;

    public MediationBannerCallback(ResultCallback<BannerAdapter> callback, Context context, BannerConfig config) {
        this.callback = callback;
    }

    public void deliver(final BannerAdapter adapter) {
        ThreadUtils.mainHandler.post(new Runnable() {
            @Override
            public void run() {
                callback.onResult(adapter);
            }
        });
    }
}
