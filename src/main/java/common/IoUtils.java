/*
 * Small stream helpers: closing without errors, and copying a stream or a URL's content into a
 * file.
 */
package common;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

public final class IoUtils {
    private IoUtils() {
    }

    /** Closes c, if not null, ignoring the IOException that close may throw. */
    public static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Copies the content at url into file, replacing it. */
    public static void downloadToFile(String url, File file) throws IOException {
        // Both streams are closed by try-with-resources even when the copy throws;
        // FileOutputStream truncates an existing file when it opens it.
        try (InputStream in = new URL(url).openStream(); OutputStream out = new FileOutputStream(file)) {
            copy(in, out);
        }
    }

    /** Copies what is left of in to out; neither is closed. */
    public static void copy(InputStream in, OutputStream out) throws IOException {
        // Copies in 8 KB chunks, writing only the n bytes each read returned.
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
    }
}
