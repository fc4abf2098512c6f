/*
 * A FrameLayout that shows a banner built from a provider config, sized and spaced by cached
 * banner settings. refreshAd is the central gate. It clears the ad when the view is detached or
 * hidden, and skips while paused or while a load or banner is present. Otherwise it re-reads
 * settings and provider config from shared preferences or manifest meta-data when they are missing
 * or stale, then starts a LoadTask. The two static caches and lastFetchTime are shared by every
 * instance. Attach, detach, visibility, pause and resume all funnel into refreshAd, and clearAd
 * destroys the shown banner through its BannerViewListener.
 */
package vw;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.TextView;

import util.ActivityLifecycle;
import util.BackgroundTask;
import util.DialogHost;
import util.Packages;
import util.ThreadUtils;
import util.Units;

import res.Styleable;

import java.util.HashMap;
import java.util.Map;

import provider.LoadTask;
import provider.ProviderConfig;

import org.json.JSONException;
import org.json.JSONObject;

import logging.Log2;
import text.StringUtils;

/**
 * Banner view that shows ads loaded from a configured provider
 */
public class SCMView extends FrameLayout implements ActivityLifecycle.Listener {
    public static final Map<String, ProviderConfig> providerConfigs = new HashMap<String, ProviderConfig>();
    public static final Map<String, BannerSettings> settingsCache = new HashMap<String, BannerSettings>();
    /**
     * One timestamp covers every key, so a fetch for one key also restarts the ten-minute expiry
     * for all others; keys absent from the maps still load because of the missing-key checks.
     */
    public static long lastFetchTime;
    public final int defaultWidth;
    public final int defaultHeight;
    /**
     * clearAd runs first because refreshAd returns early while loadTask or bannerListener is set.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            clearAd();
            refreshAd();
        }
    };

    /**
     * Null when the context's activity is not a DialogHost; attach and detach registration is then
     * skipped.
     */
    public final DialogHost host;
    public boolean attached;
    public boolean paused;

    /**
     * Built from the adName attribute, e.g. "top" gives "scmset_top" and "scmpconf_top"; without a
     * name the plain keys are used.
     */
    public final String settingsKey;
    public BannerSettings settings;

    public final String configKey;
    /**
     * A non-null loadTask or bannerListener makes refreshAd return without starting another load.
     */
    public BackgroundTask<Void, Void, BannerViewListener> loadTask;
    public BannerViewListener bannerListener;

    public SCMView(Context context, AttributeSet attributes) {
        super(context, attributes, 0);

        if (isInEditMode()) {
            // Units must be initialized before dpToPx is used below, in the editor preview as
            // well.
            Units.init(getContext());
        }

        Activity activity = ThreadUtils.getActivity(getContext());
        host = activity instanceof DialogHost ? ((DialogHost) activity) : null;

        int defaultWidth = 0;
        // 90dp on tablets, 50dp otherwise, converted to pixels.
        int defaultHeight = Units.dpToPx(ThreadUtils.isTablet(context) ? 90.0F : 50.0F);
        String defaultConfigKey = "scmpconf";
        String defaultSettingsKey = "scmset";

        if (attributes != null) {
            TypedArray a = getContext().obtainStyledAttributes(attributes, Styleable.SCMView);
            String name = a.getString(Styleable.SCMView_adName);
            configKey = !TextUtils.isEmpty(name) ? StringUtils.concat("scmpconf_",
                    name) : defaultConfigKey;
            settingsKey = !TextUtils.isEmpty(name) ? StringUtils.concat("scmset_",
                    name) : defaultSettingsKey;
            defaultWidth = a.getDimensionPixelSize(Styleable.SCMView_adWidth, defaultWidth);
            int height = a.getDimensionPixelSize(Styleable.SCMView_adHeight, 0);
            a.recycle();

            // A width of 0 makes onMeasure keep the parent's width spec instead of forcing an
            // exact width.
            if (defaultWidth <= 0) {
                defaultWidth = 0;
            }
            // Only a positive adHeight replaces the device-based default height.
            if (height > 0) {
                defaultHeight = height;
            }
        } else {
            configKey = defaultConfigKey;
            settingsKey = defaultSettingsKey;
        }

        this.defaultWidth = defaultWidth;
        this.defaultHeight = defaultHeight;

        if (isInEditMode()) {
            // The layout editor shows a grey placeholder labelled with the config key instead of
            // loading an ad.
            TextView view = new TextView(getContext());
            view.setText(SCMView.class.getSimpleName() + ": " + configKey);
            view.setTextSize(12);
            view.setTextColor(Color.BLACK);
            view.setBackgroundColor(Color.LTGRAY);
            view.setGravity(Gravity.CENTER);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.MATCH_PARENT));
        } else {
            setFocusable(true);
            setDescendantFocusability(FOCUS_AFTER_DESCENDANTS);
            setClickable(true);
        }
    }

    /**
     * A missing key yields 0, which onMeasure reads as "use the default"; a present value is taken
     * as dp, so 320 becomes dpToPx(320), and a non-integer value throws JSONException.
     */
    public static int readDimension(JSONObject json, String name) throws JSONException {
        return json.has(name) ? Units.dpToPx(json.getInt(name)) : 0;
    }

    /**
     * Walks the tree recursively; a WebView is paused but its own children are not visited, since
     * the WebView check comes first.
     */
    public static void pauseWebViews(ViewGroup parent) {
        for (int a = 0; a < parent.getChildCount(); a++) {
            View view = parent.getChildAt(a);

            if (view instanceof WebView) {
                ((WebView) view).onPause();
            } else if (view instanceof ViewGroup) {
                pauseWebViews((ViewGroup) view);
            }
        }
    }

    public static void resumeWebViews(ViewGroup parent) {
        for (int a = 0; a < parent.getChildCount(); a++) {
            View view = parent.getChildAt(a);

            if (view instanceof WebView) {
                ((WebView) view).onResume();
            } else if (view instanceof ViewGroup) {
                resumeWebViews((ViewGroup) view);
            }
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // Every visibility change re-evaluates the ad: hiding clears it, showing starts a load
        // when none is present.
        refreshAd();
    }

    /**
     * Removes currently loaded ad
     */
    public final void clearAd() {
        removeCallbacks(refreshTask);
        // Clearing loadTask and settings lets the next refreshAd start over, and null settings
        // make onMeasure and applyMargins fall back to the defaults.
        loadTask = null;
        settings = null;

        // destroyView receives the first child, which is taken to be the banner view; views are
        // removed only when a banner listener exists.
        if (bannerListener != null) {
            bannerListener.destroyView(getChildAt(0));
            bannerListener = null;
            removeAllViews();
        }
    }

    public final void refreshAd() {
        if (isInEditMode()) {
            // don't bother loading ads for this
            return;
        } else if (!attached || getVisibility() != VISIBLE) {
            // clear for detached or hidden view and don't bother anymore
            clearAd();
            return;
        } else if (paused || (loadTask != null) || (bannerListener != null)) {
            return;
        }

        // Drops any pending refresh so it cannot clear the load started below.
        removeCallbacks(refreshTask);

        final long now = System.currentTimeMillis();
        boolean missingProvider = !providerConfigs.containsKey(configKey);
        boolean missingSettings = !settingsCache.containsKey(settingsKey);
        // lastFetchTime starts at 0, so the first call in a process always counts as expired.
        boolean expired = now > lastFetchTime + 600 * 1000; // 10 min
        // A Log2 invalidation newer than the last fetch forces a reload even within the ten
        // minutes.
        boolean systemTimeChanged = Log2.invalidationTime > lastFetchTime;
        boolean needLoad = missingProvider || missingSettings || expired || systemTimeChanged;

        if (needLoad) {
            try {
                JSONObject json = new JSONObject(readConfigString(settingsKey, "scmset"));
                // "refresh" is required, in seconds, e.g. 30 gives 30000 ms; if it is absent, the
                // catch below replaces the whole entry, width and margins included.
                long refresh = json.getInt("refresh") * 1000L;
                int width = readDimension(json, "width");
                int height = readDimension(json, "height");
                int marginTop = readDimension(json, "marginTop");
                int marginBottom = readDimension(json, "marginBottom");
                settingsCache.put(settingsKey, new BannerSettings(refresh, width, height, marginTop, marginBottom));
            } catch (Exception e) {
                Log2.logError("scmview settings", e);
                // fallback settings with a 10 hour refresh interval
                settingsCache.put(settingsKey, new BannerSettings(10 * 60 * 60 * 1000L, 0, 0, 0, 0));
            }

            try {
                JSONObject json = new JSONObject(readConfigString(configKey, "scmpconf"));
                ProviderConfig config = ProviderConfig.create(getContext(), json);
                providerConfigs.put(configKey, config);
            } catch (Exception e) {
                Log2.logError("scmview provider config", e);
                // A missing or malformed config string ends here, so the map still gets an entry
                // and the load below has a config.
                providerConfigs.put(configKey, new ProviderConfig.EmptyConfig(getContext()));
            }

            // Set even when both reads fell back, so a failed key is not re-read until expiry or
            // invalidation.
            lastFetchTime = now;
        }

        // Never null here: a missing entry forced needLoad, and both the try and the catch put
        // one.
        settings = settingsCache.get(settingsKey);
        applyMargins(getLayoutParams());

        loadTask = new LoadTask(this, providerConfigs.get(configKey),
                new ProviderConfig.Size(settings.width, settings.height));
        loadTask.executeOnExecutor(BackgroundTask.executor);
    }

    /**
     * Checks shared preferences first, then manifest meta-data under name, then under fallback
     * when name is its suffixed form, e.g. "scmset_top" falls back to "scmset". Returns null when
     * nothing is found; any lookup failure, such as an application with no meta-data bundle, is
     * swallowed and leaves the value null.
     */
    public final String readConfigString(String name, String fallback) {
        String value = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(name,
                null);

        if (value == null) {
            PackageManager pm = Packages.packageManager();

            try {
                ApplicationInfo info = pm.getApplicationInfo(getContext().getPackageName(),
                        PackageManager.GET_META_DATA);
                value = info.metaData.getString(name);
                // fall back to the unsuffixed meta-data key
                if (value == null && !name.equals(fallback) && name.startsWith(fallback)) {
                    value = info.metaData.getString(fallback);
                }
            } catch (Exception e) {
                // ignore
            }
        }

        return value;
    }

    public final void applyMargins(ViewGroup.LayoutParams params) {
        // Settings margins replace any margins already in params, and become 0 when no settings
        // are loaded; other param types pass through unchanged.
        if (params instanceof MarginLayoutParams) {
            MarginLayoutParams margins = ((MarginLayoutParams) params);
            margins.topMargin = settings == null ? 0 : settings.marginTop;
            margins.bottomMargin = settings == null ? 0 : settings.marginBottom;
        }

        // Calls the superclass directly, because the overridden setLayoutParams would call back
        // into this method.
        super.setLayoutParams(params);
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        // Routes every caller's params through applyMargins so the settings margins always win
        // over layout XML.
        applyMargins(params);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // enforce ad desired dimensions
        int width = settings == null || settings.width <= 0 ? defaultWidth : settings.width;
        // Height is always exact; width is exact only when positive, e.g. settings width 0 with
        // defaultWidth 0 keeps the parent's width spec.
        int height = settings == null || settings.height <= 0 ? defaultHeight : settings.height;
        super.onMeasure(width > 0 ? MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY) : widthMeasureSpec,
                MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        // attached and paused are set before refreshAd so it can start a load.
        attached = true;
        if (host != null) {
            host.attach(this);
        }
        paused = false;
        refreshAd();
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // With attached false, refreshAd clears the ad and cancels the pending refresh.
        attached = false;
        if (host != null) {
            host.detach(this);
        }
        refreshAd();
    }

    @Override
    public void onPause() {
        // paused blocks new loads in refreshAd, while the shown banner is kept and only paused.
        paused = true;
        pauseWebViews(this);
        if (bannerListener != null) {
            bannerListener.pauseView(getChildAt(0));
        }
    }

    @Override
    public void onResume() {
        paused = false;
        // Starts a load if no banner is shown, before resuming the existing WebViews and banner.
        refreshAd();
        resumeWebViews(this);
        if (bannerListener != null) {
            bannerListener.resumeView(getChildAt(0));
        }
    }

    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /**
     * Immutable values in pixels, with refreshInterval in milliseconds; a width or height of 0
     * means the view's defaults apply.
     */
    public static class BannerSettings {
        public final long refreshInterval;
        public final int width;
        public final int height;
        public final int marginTop;
        public final int marginBottom;

        /**
         * Creates banner settings
         */
        public BannerSettings(long refreshInterval, int width, int height, int marginTop, int marginBottom) {
            this.refreshInterval = refreshInterval;
            this.width = width;
            this.height = height;
            this.marginTop = marginTop;
            this.marginBottom = marginBottom;
        }
    }

    /**
     * Interface for publisher banner view
     */
    public interface BannerViewListener {
        /**
         * Destroys banner view
         *
         * @param view Banner view
         */
        void destroyView(View view);

        /**
         * Pauses banner view work
         *
         * @param view Banner view
         */
        void pauseView(View view);

        /**
         * Resumes banner view work
         *
         * @param view Banner view
         */
        void resumeView(View view);

        /**
         * Gives banner view
         *
         * @return Banner view
         */
        View getView();
    }
}
