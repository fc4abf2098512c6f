package ui.promo.apps;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the promo list service: two placeholder apps with no icon (the caller's default
 * shows); a click is logged and dismisses the banner that showed it.
 */
public final class PromoApps {
    private static final PromoApps INSTANCE = new PromoApps();

    public static PromoApps getInstance() {
        return INSTANCE;
    }

    public List<Item> getItems(Context context, final String placement, int max, final Runnable dismiss) {
        List<Item> items = new ArrayList<Item>();
        for (int i = 1; i <= Math.min(2, max); i++) {
            final Item item = new Item();
            item.title = "App " + i;
            item.action = new Runnable() {
                @Override
                public void run() {
                    Log.d("PromoApps", placement + ": " + item.title);
                    if (dismiss != null) {
                        dismiss.run();
                    }
                }
            };
            items.add(item);
        }
        return items;
    }

    public static class Item {
        public String iconUrl;
        public CharSequence title;
        public Runnable action;
    }
}
