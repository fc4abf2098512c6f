/*
 * Reads the app's load count in doInBackground, then in onPostExecute tells the callback whether
 * to show a banner.
 */
package ads.core;

import base.AppConfig;
import util.BackgroundTask;
import util.ResultCallback;

public class BannerSampleTask extends BackgroundTask<Void, Void, Integer> {

    public final BannerController controller;
    public final ResultCallback callback;

    public BannerSampleTask(BannerController controller, ResultCallback callback) {
        this.controller = controller;
        this.callback = callback;
    }

    @Override
    public Integer doInBackground(Void[] params) {
        return AppConfig.get().loadCount();
    }

    @Override
    public void onPostExecute(Integer loadCount) {
        // A count of 6000 with a sample of 0.3 yields true for about 30% of draws; a count of 4999
        // is always false and never reads the sample.
        callback.onResult(loadCount.intValue() >= 5000 && Math.random() < getSample());
    }

    private double getSample() {
        final String key;
        if(controller.config.mediated) {
            key = "bmedsample";
        } else {
            key = "bsample";
        }
        // Clamped to the range 0 to 1, with a default of 1.
        return Math.max(0, Math.min(1, RemoteConfig.Holder.INSTANCE.getDouble(key, 1)));
    }

}
