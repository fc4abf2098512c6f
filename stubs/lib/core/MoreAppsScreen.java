package lib.core;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.TextView;

import ui.promo.apps.PromoApps;
import util.Units;

/**
 * Stand-in for the ad engine's more-apps (promo) screen: a plain list of the promo list's
 * placeholder apps; a tap runs the app's action. The extra "source" names what opened it.
 */
public class MoreAppsScreen extends Activity implements MoreApps {
    public static final String EXTRA_SOURCE = "source";

    public static void open(Activity from, String source) {
        from.startActivity(new Intent(from, MoreAppsScreen.class).putExtra(EXTRA_SOURCE, source));
    }

    @Override
    public void open(Activity from) {
        open(from, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("More apps");
        LinearLayout list = new LinearLayout(this);
        list.setOrientation(LinearLayout.VERTICAL);
        String source = getIntent().getStringExtra(EXTRA_SOURCE);
        int padding = Units.dpToPx(16);
        for (PromoApps.Item item : PromoApps.getInstance().getItems(this, source, 10, null)) {
            TextView row = new TextView(this);
            row.setText(item.title);
            row.setPadding(padding, padding, padding, padding);
            final Runnable action = item.action;
            row.setOnClickListener(v -> action.run());
            list.addView(row);
        }
        setContentView(list);
    }
}
