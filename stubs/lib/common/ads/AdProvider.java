package lib.common.ads;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Stand-in for the ad engine's ad list service, with no server: a fetch answers up to max of the
 * ads in `inventory`, which is empty ("no fill") unless a test adds some.
 */
public class AdProvider {
    private static final AdProvider INSTANCE = new AdProvider();

    public final List<Ad> inventory = new CopyOnWriteArrayList<Ad>();

    public static AdProvider get() {
        return INSTANCE;
    }

    public List<Ad> fetch(Context context, String placement, int max, Object options) {
        List<Ad> ads = new ArrayList<Ad>();
        for (Ad ad : inventory) {
            if (ads.size() < max) {
                ads.add(ad);
            }
        }
        return ads;
    }

    public static class Ad {
        public String imageUrl;
        public Runnable clickAction;
    }
}
