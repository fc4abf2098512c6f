/*
 * Wraps an ExifInterface built from a stream or a file path, and hands out tags as Tag objects
 * that hold the raw string.
 */
package exif;

import android.media.ExifInterface;

import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the EXIF tags of an image; the parsing is the framework's ExifInterface.
 */
public class ExifReader {

    public final ExifInterface header;

    public ExifReader(InputStream in) throws IOException {
        header = new ExifInterface(in);
    }

    public ExifReader(String path) throws IOException {
        header = new ExifInterface(path);
    }

    /** Returns the tag with the given EXIF name, or null when the image has none. */
    public Tag getTag(String name) {
        // getAttribute returns null for a missing tag, and that null is passed on rather than
        // wrapped in a Tag.
        String value = header.getAttribute(name);
        return value == null ? null : new Tag(value);
    }

    public static class Tag {
        public final String value;

        public Tag(String value) {
            this.value = value;
        }

        /** Throws NumberFormatException when the value is not an integer. */
        public int readInt(ExifInterface header) {
            // Surrounding spaces are trimmed first, so a value of " 6 " reads as 6.
            return Integer.parseInt(value.trim());
        }
    }
}
