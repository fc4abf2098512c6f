package provider;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import scm.Feature;
import vw.SCMView;

/**
 * Stand-in for the ad engine's provider config, with no ad network: a config {"feature": name,
 * ...} gives the banner of the feature registered under that name in Feature.registry (configured
 * with the same JSON); EmptyConfig gives no banner.
 */
public abstract class ProviderConfig {
    public static ProviderConfig create(Context context, JSONObject json) throws Exception {
        String name = json.getString("feature");
        Feature.Factory factory = Feature.registry.get(name);
        if (factory == null) {
            throw new JSONException("no feature " + name);
        }
        Feature feature = factory.create(context);
        feature.configure(json);
        return new FeatureConfig(feature, new Feature.Config());
    }

    /** The banner for a view, or null for none. */
    public abstract SCMView.BannerViewListener load(Context context, Size size, ProviderCallback callback);

    public static class EmptyConfig extends ProviderConfig {
        public EmptyConfig(Context context) {
        }

        @Override
        public SCMView.BannerViewListener load(Context context, Size size, ProviderCallback callback) {
            return null;
        }
    }

    public static class FeatureConfig extends ProviderConfig {
        public final Feature feature;
        public final Feature.Config config;

        public FeatureConfig(Feature feature, Feature.Config config) {
            this.feature = feature;
            this.config = config;
        }

        @Override
        public SCMView.BannerViewListener load(Context context, Size size, ProviderCallback callback) {
            return feature.createBannerListener(context, config, null);
        }
    }

    /** The view's banner size; the features here make banners that fit any size. */
    public static class Size {
        public Size(int width, int height) {
        }
    }
}
