package app.svg.cache;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Picture;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.PictureDrawable;
import android.os.Build;

import app.image.BitmapPool;
import app.svg.parser.SvgDocument;
import app.svg.parser.SvgParseException;
import app.svg.parser.SvgParser;

import base.AppConfig;
import common.IoUtils;
import common.LogLevel;
import common.MemoryCache;
import common.Platform;

import logging.Log2;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

/**
 * Process-wide caches of pictures parsed from SVG assets and of bitmaps drawn from them, reached
 * through INSTANCE.
 */
public class SvgCache {

	public final Map<String, Picture> pictureCache = Collections.synchronizedMap(new HashMap<>(500));
	public final MemoryCache<String, Bitmap> bitmapCache = new MemoryCache<>(500);

	public Set<String> svgFiles;

	/**
	 * Returns the cached picture for assetPath, or parses, renders and caches the asset. If
	 * parsing fails the exception propagates and nothing is cached.
	 */
	public final Picture loadPicture(String assetPath, Context context)
		throws SvgParseException, IOException {
		// First look if there's a cached picture
		Picture picture = pictureCache.get(assetPath);
		if (picture != null) {
			return picture;
		}

		// We didn't have this picture cached, so
		// load it up with svg parser
		AssetManager assets = context.getAssets();
		SvgParser parser = new SvgParser();
		InputStream inputStream = assets.open(assetPath);
		SvgDocument svg;
		try {
			svg = parser.parse(inputStream, true);
		} finally {
			// The stream is closed even when parsing throws, and a failing close never hides the
			// parse result or its error.
			try {
				inputStream.close();
			} catch (IOException e) {
				// Failures on close are ignored
			}
		}

		SvgDocument.RootElement root = svg.rootElement;
		SvgDocument.Box viewBox = root.viewBox;
		SvgDocument.Length width = root.width;
		SvgDocument.Length height = root.height;

		if (width != null && width.unit != SvgDocument.Unit.percent && height != null && height.unit != SvgDocument.Unit.percent) {
			// Both width and height are absolute, use them as they are
			float scaledWidth = width.toPixels(svg.dpi);
			float scaledHeight = height.toPixels(svg.dpi);

			picture = svg.renderToPicture((int) Math.ceil(scaledWidth), (int) Math.ceil(scaledHeight), null);

		} else if (width != null && viewBox != null) {
			// Derive the height from the width, keeping the viewbox aspect ratio
			float scaledWidth = width.toPixels(svg.dpi);
			// Example: width 24 and a viewBox of 48 by 32 give a height of 32 * 24 / 48 = 16.
			// Sizes are rounded up, so 15.2 becomes 16.
			float scaledHeight = viewBox.height * scaledWidth / viewBox.width;
			picture = svg.renderToPicture((int) Math.ceil(scaledWidth), (int) Math.ceil(scaledHeight), null);
		} else if (height != null && viewBox != null) {
			// Derive the width from the height, keeping the viewbox aspect ratio
			float scaledHeight = height.toPixels(svg.dpi);
			float scaledWidth = viewBox.width * scaledHeight / viewBox.height;
			picture = svg.renderToPicture((int) Math.ceil(scaledWidth), (int) Math.ceil(scaledHeight), null);
		} else {
			// Not enough size info, fall back to a fixed size
			picture = svg.renderToPicture(512, 512, null);

		}

		pictureCache.put(assetPath, picture);

		return picture;

	}

	/**
	 * Runs only once. svgFiles is set before reading, so later calls return at once even if
	 * reading failed. It is synchronized so concurrent first calls don't both build the list.
	 */
	public synchronized void loadSvgList(final Context context) {
		if (svgFiles != null) {
			return;
		}
		svgFiles = new TreeSet<>();
		boolean assetsFileExists = false;
		BufferedReader reader = null;
		try {
			AssetManager assets = context.getAssets();
			// svg.txt lists one asset name per line. The TreeSet sorts them and drops duplicates.
			reader = new BufferedReader(new InputStreamReader(assets.open("svg.txt")));
			String line;
			while ((line = reader.readLine()) != null) {
				svgFiles.add(line);
			}
			assetsFileExists = true;
		} catch (IOException e) {
			// Ignore failure, the svgs are listed from the assets below
		} finally {
			IoUtils.closeQuietly(reader);
		}
		// Without svg.txt, every .svg in the asset root is listed instead, and subfolders are not
		// scanned.
		if (!assetsFileExists) {
			Log2.logMessage("Couldn't read assets/svg.txt, try running svgList.sh");
			Set<String> result = svgFiles;
			try {
				AssetManager assets = context.getAssets();
				final String[] assetList = assets.list("");
				if (assetList != null) {
					for (String asset : assetList) {
						if (asset.endsWith(".svg")) {
							result.add(asset);
						}
					}
				}
			} catch (IOException e) {
				Log2.logError("svg readfromdisk", e);
			}
		}

		// Preloading runs on a new thread, so this call returns before the pictures are parsed. A
		// failing svg is skipped and the rest still load.
		Runnable runnable = new Runnable() {
			@Override
			public void run() {
				// Preload all the svgs
				for (String svg : svgFiles) {
					try {
						loadPicture(svg, context);
					} catch (Exception e) {
						// Failed svgs are skipped
					}
				}
			}
		};
		new Thread(runnable).start();

	}

	public synchronized boolean hasSvg(String svgName) {
		// loadSvgList must have run first. Otherwise this is reported as fatal and the exception
		// is thrown.
		if (svgFiles == null) {
			final IllegalStateException e = new IllegalStateException("svg files not initialized");
			Log2.log(LogLevel.FATAL, e.getMessage());
			Platform.onFatalError();
			throw e;
		}
		return svgFiles.contains(svgName);
	}

	public static SvgCache getInstance() {
		return INSTANCE;
	}

	public static final SvgCache INSTANCE = new SvgCache();

	/**
	 * This is an inner class, so its bitmaps go into the enclosing instance's bitmapCache.
	 */
	public class CachedPictureDrawable extends PictureDrawable {

		public Bitmap cachedBitmap;
		public RectF bounds = new RectF();
		public final String key;

		@Override
		public void draw(Canvas canvas) {

			Picture picture = getPicture();
			if (picture == null) {
				return;

			}

			Rect rect = getBounds();
			// Hardware canvases below API 23 cannot draw a Picture, so the picture is drawn into a
			// bitmap first.
			if (AppConfig.get().isHardwareAccelerated(canvas) && Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {

				// Hardware canvas before API 23: draw the picture into a bitmap first
				int pictureWidth = rect.width();
				int pictureHeight = rect.height();

				if (cachedBitmap != null &&
					(cachedBitmap.getWidth() != pictureWidth
						|| cachedBitmap.getHeight() != pictureHeight)) {
					// Bounds have changed, drop the old bitmap
					cachedBitmap = null;
				}

				if (cachedBitmap == null) {
					// Otherwise, try to get the cached bitmap,
					// which could be cached, if multiple images
					// draw the same icon
					String bitmapSizeKey = key
						+ '-' + pictureWidth
						+ '-' + pictureHeight;
					// Example key: "flag-48-32" for key "flag" at 48 by 32. Drawables with the
					// same key and size share one bitmap.
					cachedBitmap = bitmapCache.get(
						bitmapSizeKey
					);
					if (cachedBitmap == null) {
						// We didn't find the bitmap in cache, so
						// create it
						cachedBitmap = BitmapPool.getInstance().obtainBitmap(
							pictureWidth,
							pictureHeight,
							Bitmap.Config.ARGB_8888,
							true
						);
						bitmapCache.put(
							bitmapSizeKey,
							cachedBitmap
						);
					}
				}

				// The picture is drawn into the bitmap again on every draw, scaled to the full
				// bounds.
				Canvas bitmapCanvas = BitmapPool.getInstance().getCanvas(cachedBitmap);
				bounds.set(0, 0, pictureWidth, pictureHeight);
				bitmapCanvas.drawPicture(picture, bounds);
				canvas.drawBitmap(cachedBitmap, rect.left, rect.top, null);
			} else {
				// Save and restore keep the clip from affecting later drawing on this canvas.
				canvas.save();
				canvas.clipRect(rect);
				canvas.drawPicture(picture, rect);
				canvas.restore();
			}

		}


		public CachedPictureDrawable(Picture picture, String key) {
			super(picture);
			this.key = key;
		}
	}

}
