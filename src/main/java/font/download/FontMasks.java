/*
 * Exposes getInstance(), which logs an init error and always returns null.
 */
package font.download;

import logging.Log2;

public class FontMasks {

	public static FontMasks getInstance() {
		Log2.logError("Call FontMasks.init() in Application.onCreate()");
		return null;
	}
}
