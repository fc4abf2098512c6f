/*
 * Shows an icon ad centred in a layout. The constructor fetches one ad for the "iconad" slot,
 * loads its image into a new ImageView, makes a click run the ad's action, and wiggles the icon
 * after five seconds if it is still on screen. The unit hides itself when the store is "amzn",
 * when no ad comes back, or when the image fails to load. In the layout editor a blank ad and the
 * default app icon stand in.
 */
package com.zalnonex.ads;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import apptools.res.AnimRes;
import apptools.res.StyleRes;

import base.AppConfig;
import util.ImageLoader;
import util.ThreadUtils;
import util.Units;

import lib.common.ads.AdProvider;
import lib.common.ads.RepeatListener;

import java.util.List;

/**
 * Ad unit that shows an ad image as a clickable icon.
 */
public class IconAdUnit extends RelativeLayout {
    public static final String TAG = IconAdUnit.class.getSimpleName();

    public IconAdUnit(Context context, AttributeSet attrs) {
        super(context, attrs);

        AdProvider.Ad ad = null;
        // Every path that leaves ad null also sets the view GONE, so only a usable ad reaches the
        // setup below.
        if (!"amzn".equals(AppConfig.get().store)) {
            if (isInEditMode()) {
                ad = new AdProvider.Ad();
            } else {
                List<AdProvider.Ad> ads = AdProvider.get().fetch(getContext(), "iconad", 1, null);
                if (!ads.isEmpty()) {
                    ad = ads.get(0);
                } else {
                    setVisibility(GONE);
                }
            }
        } else {
            setVisibility(GONE);
        }

        if (ad != null) {
            Animation anim = AnimationUtils.loadAnimation(getContext(), AnimRes.wiggle_icon_anim);
            anim.setAnimationListener(new RepeatListener(this, anim));
            // The first wiggle runs after 5000 ms, and only if the view is shown then, so a unit
            // hidden or removed in the meantime does not animate.
            ThreadUtils.mainHandler.postDelayed(() -> {
                if (isShown()) {
                    startAnimation(anim);
                }
            }, 5000);


            TypedArray a = getContext().obtainStyledAttributes(attrs, StyleRes.IconAdUnit);
            // The icon edge comes from the adIconDimension attribute and defaults to 48dp in
            // pixels; recycle releases the TypedArray once it has been read.
            int dimension = a.getDimensionPixelSize(StyleRes.IconAdUnit_adIconDimension,
                    Units.dpToPx(48f));
            a.recycle();

            ImageView imgView = new ImageView(getContext());
            LayoutParams imgViewLayoutParams = new LayoutParams(dimension, dimension);
            imgViewLayoutParams.addRule(CENTER_IN_PARENT);

            if (isInEditMode()) {
                imgView.setImageResource(android.R.drawable.sym_def_app_icon);
            } else {
                ImageLoader imageLoader = ImageLoader.getInstance();
                // The load call runs while holding the lock of the shared loader instance.
                synchronized (imageLoader) {
                    imageLoader.load(imgView, ad.imageUrl, 0, false,
                            false,
                            (result) -> {
                                // A null result means the image could not be loaded, so the whole
                                // unit is hidden rather than left as an empty frame.
                                if (result == null) {
                                    // could not load
                                    setVisibility(View.GONE);
                                }
                            }, null);
                }
            }

            // This effectively final copy exists because the lambda cannot capture ad, which is
            // reassigned above.
            AdProvider.Ad adItem = ad;
            setOnClickListener(view -> adItem.clickAction.run());
            addView(imgView, imgViewLayoutParams);
        }
    }

    /** Plays the wiggle animation again after a delay if the unit is still shown. */
    public static void scheduleWiggle(IconAdUnit unit, Animation anim) {
        // Uses the same 5000 ms delay and shown-check as the constructor's first wiggle.
        ThreadUtils.mainHandler.postDelayed(() -> {
            if (unit.isShown()) {
                unit.startAnimation(anim);
            }
        }, 5000);
    }
}
