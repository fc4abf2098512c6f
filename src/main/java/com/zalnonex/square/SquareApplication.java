/*
 * Application subclass that, after the gallery base setup, enables app features, loads the SVG
 * list into the shared cache and initialises font downloading.
 */
package com.zalnonex.square;

import base.AppFeatures;

import font.download.FontDownloader;
import app.svg.cache.SvgCache;
import gallery.share.GalleryApplication;

/**
 * Square application class
 */
public class SquareApplication extends GalleryApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        AppFeatures.setEnabled(true);
        SvgCache.getInstance().loadSvgList(this);
        FontDownloader.init(this);
    }
}
