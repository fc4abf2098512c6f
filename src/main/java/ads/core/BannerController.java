/*
 * Drives an embedded banner for a host view: measure() fixes the host size from configured size
 * classes, and refreshTask later copies the host's actual width and height and rebuilds the banner
 * through applyBanner. loadBanner() decides once per controller whether a banner shows at all,
 * through edit mode, a forced setting, a usage check or BannerSampleTask, and then picks either a
 * mediated load or a HouseBanner. Every load path ends in finishLoad, which tries the one-time
 * sample log, reports the outcome to config and clears loading. The flags loading, requested and
 * sampleLogged, along with adapter, currentBanner and the stored size, are shared across these
 * callbacks.
 */
package ads.core;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import app.format.AdFormat;
import lib.stats.client.Analytics;
import logging.Log2;
import ui.banner.BannerOptions;
import ui.banner.BannerView;
import util.BackgroundTask;
import util.ThreadUtils;
import util.Units;
import util.ResultCallback;
import util.Startup;
import util.UsageState;

public class BannerController implements BannerBehavior {

    public final BannerBehavior.Host host;
    public final BannerConfig config;
    /**
     * True from the start of loadBanner until finishLoad; while it is set, further loadBanner
     * calls return at once.
     */
    public boolean loading;
    /**
     * Set on the first real load and never cleared, so later loadBanner calls go straight to
     * finishLoad with the adapter already chosen.
     */
    public boolean requested;
    /**
     * Last size taken from the host; both start at 0, so the first non-zero layout size always
     * triggers applyBanner.
     */
    public int width;
    public int height;
    /**
     * Source of banners; null means the banner view is cleared and config is told the load did not
     * succeed.
     */
    public BannerAdapter adapter;
    /**
     * Banner last made by applyBanner; resume and pause forward to it when it is non-null.
     */
    public BannerAdapter.Banner currentBanner;
    /**
     * Limits the bcsample analytics event to one per controller.
     */
    public boolean sampleLogged;

    /**
     * Posted from measure, so the size is read later rather than during measuring; it then retries
     * the sample log, which needs a banner and a visible host.
     */
    public final Runnable refreshTask = new Runnable() {
        @Override
        public void run() {
            updateSizeIfChanged();
            logSample();
        }
    };

    /**
     * Result of a mediated load; a null result falls back to a HouseBanner, so this path always
     * ends with a non-null adapter and onLoaded(true).
     */
    public final ResultCallback<BannerAdapter> adCallback = new ResultCallback<BannerAdapter>() {
        @Override
        public void onResult(BannerAdapter result) {
            if(result == null) {
                result = new HouseBanner(host.getContext(), config);
            }
            adapter = result;
            applyBanner();
            finishLoad();
        }
    };

    public BannerController(BannerBehavior.Host host, BannerConfig config) {
        this.host = host;
        this.config = config;
        // In edit mode Units is initialized here so that measure() can call Units.dpToPx
        // during layout preview.
        if(host.isInEditMode()) {
            Units.init(host.getContext());
        }
    }

    /**
     * Picks a size from a measure spec and a default: EXACTLY 600 gives 600, AT_MOST 300 with
     * default 480 gives 300, and an unspecified spec gives the default 480.
     */
    public static int resolveSize(int spec, int defaultSize) {
        final int mode = View.MeasureSpec.getMode(spec);
        final int measuredSize = View.MeasureSpec.getSize(spec);
        switch(mode) {
            case View.MeasureSpec.EXACTLY:
                return measuredSize;
            case View.MeasureSpec.AT_MOST:
                return Math.min(measuredSize, defaultSize);
            default:
                return defaultSize;
        }
    }

    /////////////////////
    // LIFECYCLE
    ////////////////////

    @Override
    public void resume() {
        if (currentBanner != null) {
            currentBanner.resume();
        }
    }

    /**
     * Sets the host's measured size from the configured width and height classes, always as
     * EXACTLY specs, then schedules a size check.
     */
    @Override
    public void measure(int widthSpec, int heightSpec) {
        //Resolve the calculation over responsive size
        // RESPONSIVE resolves to LARGE on tablets and STANDARD otherwise before the switch below.
        final BannerView.Size widthSize = config.widthSize == BannerView.Size.RESPONSIVE ? (ThreadUtils.isTablet(host.getContext()) ? BannerView.Size.LARGE : BannerView.Size.STANDARD) : config.widthSize;

        //Get the default widths and heights
        final int widthDef;

        // MATCH_PARENT gives ten times 480dp, and any other unlisted size logs a warning and falls
        // back to 320dp.
        switch (widthSize) {
            case STANDARD:
                widthDef = Units.dpToPx(320);
                break;
            case LARGE:
                widthDef = Units.dpToPx(480);
                break;
            // Under an AT_MOST spec, min returns the parent's limit whenever that is smaller than
            // this large default.
            case MATCH_PARENT:
                widthDef = Units.dpToPx(480) * 10;
                break;
            default:
                Log2.warn("Non resolved banner size: " + config.widthSize);
                widthDef = Units.dpToPx(320);
                break;
        }


        //Get the width and height
        final int mw = resolveSize(widthSpec, widthDef);

        //Resolve the calculation over responsive size
        final BannerView.Size heightSize = config.heightSize == BannerView.Size.RESPONSIVE ? (ThreadUtils.isTablet(host.getContext()) ? BannerView.Size.LARGE : BannerView.Size.STANDARD) : config.heightSize;

        //Get the default widths and heights
        final int heightDef;

        // Same mapping for heights: STANDARD gives 50dp, LARGE 90dp, MATCH_PARENT 900dp, and
        // anything else falls back to 50dp.
        switch (heightSize) {
            case STANDARD:
                heightDef = Units.dpToPx(50);
                break;
            case LARGE:
                heightDef = Units.dpToPx(90);
                break;
            case MATCH_PARENT:
                heightDef = Units.dpToPx(90) * 10;
                break;
            default:
                Log2.warn("Non resolved banner size: " + config.heightSize);
                heightDef = Units.dpToPx(50);
                break;
        }


        //Get the width and height
        final int mh = resolveSize(heightSpec, heightDef);


        //Normalize
        final int w = View.MeasureSpec.makeMeasureSpec(mw, View.MeasureSpec.EXACTLY);
        final int h = View.MeasureSpec.makeMeasureSpec(mh, View.MeasureSpec.EXACTLY);

        host.setMeasuredDimension(w, h);

        // In edit mode the size check runs inline instead of being posted.
        if(host.isInEditMode()) {
            updateSizeIfChanged();
        } else {
            // Replace any pending size check with a fresh one
            host.removeCallbacks(refreshTask);
            host.post(refreshTask);
        }
    }

    /**
     * Rebuilds the banner only when the host's width or height differs from the stored pair, so
     * repeated layouts at one size do not recreate it.
     */
    public final void updateSizeIfChanged() {
        final int w = host.getWidth();
        final int h = host.getHeight();
        if(width != w || height != h) {
            width = w;
            height = h;
            applyBanner();
        }
    }

    public final void applyBanner() {
        // With no adapter, or when createBanner returns null, the host's banner view is cleared. A
        // load that finishes before layout creates the banner at 0 by 0, and the next size change
        // rebuilds it.
        final BannerAdapter.Banner banner = adapter == null ? null : adapter.createBanner(width, height);
        currentBanner = banner;

        if(banner == null) {
            host.setBannerView(null, null);
        } else {
            final View view = banner.view;

            // The banner view gets exactly the stored size.
            final FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(this.width, this.height);
            host.setBannerView(view, params);
        }
    }
    /////////////////////
    // Controller
    ////////////////////

    @Override
    public void loadBanner() {
        if(loading) {
            return;
        }
        loading = true;
        // A repeat call after the first request reuses the current adapter and only reports again.
        if(requested) {
            finishLoad();
            return;
        }
        requested = true;
        // Receives the decision whether to show any banner; the Boolean is unboxed, so a null
        // value would throw.
        final ResultCallback<Boolean> result = new ResultCallback<Boolean>() {
            @Override
            public void onResult(Boolean shouldShowBanner) {
                if(shouldShowBanner) {
                    // Send sample?
                    final boolean shouldSample;
                    {
                        if (host.isInEditMode()) {
                            shouldSample = false;
                        } else {
                            // With p at its default of 0.05, a draw of 0.03 goes to mediation and
                            // a draw of 0.4 goes to a HouseBanner.
                            final double p = RemoteConfig.Holder.INSTANCE.getDouble("nbp", 0.05);
                            shouldSample = Math.random() < p;
                        }
                    }

                    final Context ctx = Navigator.wrap(host.getContext());

                    if(shouldSample) {
                        final BannerOptions options = config.options;
                        // maxAge stays null when the config has no options.
                        final Integer maxAge = options != null ? options.maxAge : null;
                        // MediationLoader is created lazily and shared through its static
                        // instance.
                        if (MediationLoader.instance == null) {
                            MediationLoader.instance = new MediationLoader();
                        }
                        MediationLoader.instance.load(AdFormat.BANNER, maxAge, config.placement, new MediationBannerCallback(adCallback, ctx, config));
                    } else {
                        adapter = new HouseBanner(ctx, config);
                        applyBanner();
                        finishLoad();
                    }
                } else {
                    // A negative decision clears the banner and reports onLoaded(false).
                    adapter = null;
                    applyBanner();
                    finishLoad();
                }
            }
        };

        // Edit mode always shows a banner, and the callback above then skips sampling, so previews
        // use a HouseBanner.
        if(host.isInEditMode()) {
            result.onResult(true);
            return;
        }

        // Unless forced, a banner needs a cached usage count other than -1, and BannerSampleTask
        // then decides on the background executor; a count of -1 means no banner.
        if(!AdSettings.INSTANCE.isBannerForced()) {
            // Determine sample
            Startup.ensureInitialized();
            if (UsageState.cachedCount.get().intValue() != -1) {
                new BannerSampleTask(this, result).executeOnExecutor(BackgroundTask.executor, new Void[0]);
                return;
            }

            result.onResult(false);
            return;
        } else {
            result.onResult(true);
            return;
        }

    }

    /**
     * Called from refreshTask, finishLoad and onRefresh, so the event goes out at the first of
     * these calls made while a banner exists and the host is visible outside edit mode.
     */
    public final void logSample() {
        if(!sampleLogged && adapter != null && currentBanner != null) {
            if(host.isVisible() && !host.isInEditMode()) {
                sampleLogged = true;
                Analytics.INSTANCE.log(currentBanner.name, "bcsample", 3);
            }
        }
    }

    /**
     * loading stays true while config.onLoaded runs, so a loadBanner call made from inside it
     * returns at once.
     */
    public final void finishLoad() {
        logSample();
        config.onLoaded(adapter != null);
        loading = false;
    }

    /////////////////////
    // LIFECYCLE
    ////////////////////

    @Override
    public void pause() {
        if (currentBanner != null) {
            currentBanner.pause();
        }
    }

    @Override
    public void onRefresh() {
        // Once a request has been made, a refresh only retries the sample log; before that, it
        // starts a load only when the host is visible or in edit mode.
        if(requested) {
            logSample();
        } else if(host.isVisible() || host.isInEditMode()) {
            loadBanner();
        }
    }
}
