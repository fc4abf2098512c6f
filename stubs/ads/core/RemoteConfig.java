package ads.core;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the ad engine's remote settings, with no server: values put in memory (none
 * unless a test puts them), else the caller's default.
 */
public class RemoteConfig {
    public final Map<String, Number> values = new ConcurrentHashMap<String, Number>();

    public double getDouble(String key, double defaultValue) {
        Number value = values.get(key);
        return value == null ? defaultValue : value.doubleValue();
    }

    public int getInt(String key, int defaultValue) {
        Number value = values.get(key);
        return value == null ? defaultValue : value.intValue();
    }

    public static final class Holder {
        public static final RemoteConfig INSTANCE = new RemoteConfig();

        private Holder() {
        }
    }
}
