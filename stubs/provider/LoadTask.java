package provider;

import android.view.View;

import util.BackgroundTask;
import vw.SCMView;

/**
 * Stand-in for the ad engine's banner load of an SCMView: gets the banner from the provider config
 * off the main thread, then shows it in the view and schedules the view's refresh. A load the view
 * dropped meanwhile (clearAd) is discarded.
 */
public class LoadTask extends BackgroundTask<Void, Void, SCMView.BannerViewListener> {
    public final SCMView view;
    public final ProviderConfig config;
    public final ProviderConfig.Size size;

    public LoadTask(SCMView view, ProviderConfig config, ProviderConfig.Size size) {
        this.view = view;
        this.config = config;
        this.size = size;
    }

    @Override
    public SCMView.BannerViewListener doInBackground(Void... params) {
        return config.load(view.getContext(), size, new ProviderCallback(this));
    }

    @Override
    public void onPostExecute(SCMView.BannerViewListener listener) {
        if (view.loadTask != this) {
            return;
        }
        view.loadTask = null;
        View banner = listener == null ? null : listener.getView();
        if (banner != null) {
            view.bannerListener = listener;
            view.addView(banner);
        }
        view.postDelayed(view.refreshTask, view.settings.refreshInterval);
    }
}
