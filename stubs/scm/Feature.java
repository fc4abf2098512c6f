package scm;

import android.content.Context;

import org.json.JSONObject;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import vw.SCMView;

/**
 * Stand-in for the ad engine's banner feature base: a feature registers a Factory under its name,
 * a provider config naming that feature creates and configures one, then asks it for a banner.
 */
public abstract class Feature {
    public static final Map<String, Factory> registry = new ConcurrentHashMap<String, Factory>();

    public Feature(Context ctx) {
    }

    /** Reads the feature's settings from its provider config. */
    public void configure(JSONObject config) {
    }

    /** The banner to show, or null for none. */
    public abstract SCMView.BannerViewListener createBannerListener(Context context, Config config, Runnable dismissTask);

    public interface Factory {
        Feature create(Context ctx);
    }

    /** The provider config handed to createBannerListener; the features here take theirs in configure. */
    public static class Config {
    }
}
