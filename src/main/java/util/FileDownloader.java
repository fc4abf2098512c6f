/*
 * Runs the download as a BackgroundTask on the shared executor and passes its DownloadResult to
 * the callback from onPostExecute, on the main thread.
 */
package util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

import common.IoUtils;
import logging.Log2;

/**
 * Downloads the content at a URL into memory, off the main thread; the result comes back on the
 * main thread.
 */
public class FileDownloader {

    /** What a download gave: bytes is null when it failed. */
    public static class DownloadResult {
        public final byte[] bytes;

        public DownloadResult(byte[] bytes) {
            this.bytes = bytes;
        }
    }

    public void download(final String url, final ResultCallback<DownloadResult> callback) {
        new BackgroundTask<Void, Void, DownloadResult>() {
            @Override
            public DownloadResult doInBackground(Void... params) {
                try (InputStream in = new URL(url).openStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    // The whole body is held in memory, however large.
                    IoUtils.copy(in, out);
                    return new DownloadResult(out.toByteArray());
                } catch (IOException e) {
                    Log2.warn("Download failed: " + url, e);
                    return new DownloadResult(null);
                }
            }

            @Override
            public void onPostExecute(DownloadResult result) {
                callback.onResult(result);
            }
        }.executeOnExecutor(BackgroundTask.executor);
    }
}
