/*
 * Supplies a banner feature registered under "SCMFeat". configure reads a frequency cap in
 * seconds, and createBannerListener returns a listener whose getView builds a row of PromoApps
 * items followed by a "more" button. The static lastShownTime, shared by all instances, is stamped
 * each time getView builds a view and is checked against the cap before a listener is made. Clicks
 * on an item run that item's action; clicks on the more button open the more screen and then run
 * dismissTask.
 */
package ads.core;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import org.json.JSONObject;

import vw.SCMView;

import app.R;
import scm.Feature;
import ui.banner.MoreRequest;
import text.StringUtils;
import ui.promo.apps.PromoApps;
import util.ThreadUtils;
import util.Units;
import util.ImageLoader;
import util.Strings;

public class ScmFeature extends Feature {

	/**
	 * Minimum number of seconds between shown banners; 180 when freqcap is absent or does not
	 * parse.
	 */
	public int frequencyCap;
	/**
	 * elapsedRealtime of the last getView call across all instances; 0 means nothing has been
	 * shown yet.
	 */
	public static volatile long lastShownTime = 0;

	public ScmFeature(final Context ctx) {
		super(ctx);
		
	}

	@Override
	public void configure(JSONObject config) {
		try {
			// A missing freqcap parses the default string, and a non-numeric value such as "abc"
			// throws into the catch; either way the cap becomes 180.
			this.frequencyCap = Integer.parseInt(
					config.optString("freqcap", Integer.toString(180))
					); 
		} catch (Exception e) {
			// In case of exception we use default values.
			this.frequencyCap = 180;
		}		
	}

	@Override
	public SCMView.BannerViewListener createBannerListener(final Context context, Feature.Config config, final Runnable dismissTask) {
		//If prev show of banner was done before defined freq. amount --> not show (0: none shown yet)
		if(lastShownTime != 0 && lastShownTime > SystemClock.elapsedRealtime() - frequencyCap * 1000L){
			return null;
		}
		return new SCMView.BannerViewListener() {

			@Override
			public View getView() {
				// Stamped when the view is built, not when the listener is created.
				lastShownTime = SystemClock.elapsedRealtime();
				final List<PromoApps.Item> apps = PromoApps.getInstance().getItems(context, "scmfeatv2", 2, dismissTask);

				final boolean tablet = ThreadUtils.isTablet(context);
				// Row height is 90dp on tablets and 50dp otherwise; the icon and text sizes below
				// derive from it.
				final int h = Units.dpToPx(tablet? 90 : 50);
				// An AT_MOST width becomes EXACTLY so the weighted children share the full
				// available width, and the height is always forced to h.
				final LinearLayout main = new LinearLayout(context) {
					@Override
					public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
						int wSpec = widthMeasureSpec;
						if (View.MeasureSpec.getMode(wSpec) == View.MeasureSpec.AT_MOST) {
							int w = View.MeasureSpec.getSize(wSpec);
							wSpec = View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY);
						}

						int hSpec = View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY);
						super.onMeasure(wSpec, hSpec);
					}
				};
				final ViewGroup.LayoutParams mainParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

				main.setLayoutParams(mainParams);

				float buttonWeight = 0.0f;
				float appsWeight = 0.0f;
				// Weights sum to 1: 0.375 + 0.375 + 0.25 for two apps, or 0.6 + 0.4 for one; any
				// other count leaves appsWeight at 0 and gives the button 1.
				if (apps.size() == 2) {
					appsWeight = 0.375f;
					buttonWeight = 0.25f;
				} else if (apps.size() == 1) {
					appsWeight = 0.6f;
					buttonWeight = 0.4f;
				} else {
					buttonWeight = 1.0f;
				}

				//Add the apps
				for (PromoApps.Item app: apps) {
					final int padding = Units.dpToPx(4);
					final ImageView icon = new ImageView(context);
					icon.setScaleType(ImageView.ScaleType.FIT_XY);
					final ImageLoader loader = ImageLoader.getInstance();
					synchronized (loader) {
						loader.load(icon, app.iconUrl, android.R.drawable.sym_def_app_icon, false, false, null, null);
					}
					// The icon is a square of h minus 16dp. The title takes the remaining width
					// through weight 1, with text h/3.8 px, for example about 38 px in a 144 px
					// row.
					final int iconSize = h - Units.dpToPx(16);
					final LinearLayout.LayoutParams iconParams = new LinearLayout.LayoutParams(iconSize, iconSize);
					iconParams.rightMargin = padding;
					final TextView title = new TextView(context);
					title.setText(app.title);
					title.setTextColor(Color.WHITE);
					title.setTextSize(TypedValue.COMPLEX_UNIT_PX, h / 3.8F);
					final LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
					titleParams.weight = 1.0f;
					final LinearLayout item = StringUtils.createLinearLayout(context, LinearLayout.HORIZONTAL);
					item.setBackgroundResource(R.drawable.transparent_button);
					item.setPadding(padding, padding, padding, padding);
					item.addView(icon, iconParams);
					item.addView(title, titleParams);
					item.setClickable(true);
					item.setFocusable(true);
					item.setOnClickListener(new RunnableClickListener(ScmFeature.this, app.action));
					item.setGravity(Gravity.CENTER_VERTICAL);
					// Item width is 0, so its share comes only from appsWeight.
					final LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
					itemParams.weight = appsWeight;
					item.setLayoutParams(itemParams);
					main.addView(item);
				}

				final View moreBtn = moreBtn(context, Strings.get().more);
				final LinearLayout.LayoutParams moreParams;
				// A fresh RelativeLayout from moreBtn carries no layout params, so new weighted
				// ones are made; existing params are cast to LinearLayout ones.
				if (moreBtn.getLayoutParams() == null) {
					moreParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
					moreBtn.setLayoutParams(moreParams);
				} else {
					moreParams = (LinearLayout.LayoutParams) moreBtn.getLayoutParams();
				}
				moreParams.weight = buttonWeight;
				moreBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						//Open the more button with id scmfeatv2
						final Activity act = ThreadUtils.getActivity(context);
						final MoreRequest bi = new MoreRequest();
						bi.setSource("scmfeatv2");
						// The more screen opens with source scmfeatv2 before dismissTask runs, if
						// one was given.
						Navigator.openMore(act, bi);

						
						if (dismissTask != null) {
							dismissTask.run();
						}
					}
				});
			    main.addView(moreBtn);

				return main;
			}

			@Override
			public void destroyView(View view) {}

			@Override
			public void pauseView(View view) {}

			@Override
			public void resumeView(View view) {}

			private View moreBtn(final Context ctx, final String text){
				final RelativeLayout btn = new RelativeLayout(ctx);
				btn.setGravity(Gravity.CENTER);

				final Button b = new Button(ctx);
				b.setText(ButtonText.format(5, text));

				btn.addView(b);

				// A click on the inner Button is forwarded to the wrapper, so the listener that
				// getView sets on the wrapper runs for clicks on either view.
				b.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						btn.performClick();
					}
				});

				return btn;
			}

		};

	}

	/**
	 * Registers the factory only once; later calls leave the existing "SCMFeat" entry in place.
	 */
	public static void registerFeature() {
		if(!Feature.registry.containsKey("SCMFeat")) {
			Feature.registry.put("SCMFeat", new Feature.Factory(){

				@Override
				public Feature create(Context ctx) {
					return new ScmFeature(ctx);
				}
			});
		}
	}
}
