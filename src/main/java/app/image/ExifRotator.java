/*
 * Reads the EXIF orientation of an image addressed by a content or file Uri and rotates its
 * decoded bitmap to match. fixOrientation gets degrees from getExifRotation and passes them to
 * rotate, which recycles the input when it returns a new bitmap. A read failure or an
 * out-of-memory error leaves the bitmap unrotated.
 */
package app.image;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.net.Uri;

import common.IoUtils;

import exif.ExifReader;

import logging.Log2;

import java.io.IOException;
import java.io.InputStream;

public class ExifRotator {
    public Bitmap fixOrientation(Context context, Uri uri, Bitmap inputBitmap) {
        int rotation = 0;
        String scheme = uri.getScheme();
        // Content Uris are read through the resolver; schemes other than content and file keep
        // rotation 0.
        if ("content".equals(scheme)) {
            ContentResolver cr = context.getContentResolver();
            InputStream is = null;
            try {
                is = cr.openInputStream(uri);
                ExifReader exifReader = new ExifReader(is);
                rotation = getExifRotation(exifReader);
            } catch (Exception e) {
                Log2.warn("getDegreesFromContentUri", e);
            } finally {
                IoUtils.closeQuietly(is);
            }
        }
        else if ("file".equals(scheme)) {
            String path = uri.getPath();
            try {
                ExifReader exifReader = new ExifReader(path);
                rotation = getExifRotation(exifReader);
            } catch (IOException ex) {
                // keep no rotation
            }
        }
        if (rotation!=0) {
            // Every allocation in rotate happens before it recycles the input, so on
            // OutOfMemoryError inputBitmap is still usable.
            try {
                Bitmap rotatedBitmap = rotate(inputBitmap, rotation);
                if (inputBitmap!=rotatedBitmap) {
                    inputBitmap = rotatedBitmap;
                }
            }
            catch(OutOfMemoryError err) {
                // keep unrotated bitmap when we don't have memory
            }
        }
        return inputBitmap;
    }

    /**
     * Rotates about the center; createBitmap with the matrix sizes the result to the rotated
     * bounds, so 400x300 at 90 degrees gives 300x400. The input is recycled whenever a different
     * bitmap is returned, so callers must switch to the result.
     */
    public Bitmap rotate(Bitmap bitmap, int degrees) {
        if (degrees != 0 && bitmap != null) {
            Matrix m = new Matrix();
            float px = bitmap.getWidth() / 2.0f;
            float py = bitmap.getHeight() / 2.0f;
            m.setRotate(degrees, px, py);
            boolean wasMutable = bitmap.isMutable();
            Bitmap rotated =
                    Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            // Copies into a bitmap from createBitmap(width, height, config), which is mutable, so
            // a mutable input yields a mutable result.
            if (wasMutable) {
                Bitmap newBitmap = Bitmap.createBitmap(rotated.getWidth(), rotated.getHeight(), bitmap.getConfig());
                Canvas canvas = new Canvas(newBitmap);
                canvas.drawBitmap(rotated, 0, 0, null);
                rotated.recycle();
                rotated = newBitmap;
            }
            if (bitmap != rotated) {
                bitmap.recycle();
                bitmap = rotated;
            }
        }
        return bitmap;
    }

    /**
     * A missing tag or unparsable value counts as 1. Only 3, 4, 6 and 8 map to a rotation; every
     * other value, the mirrored 2, 5 and 7 included, gives 0.
     */
    public final int getExifRotation(ExifReader exifReader) {
        ExifReader.Tag tag = exifReader.getTag("Orientation");
        int orientation = 1;
        if (tag!=null) {
            try {
                orientation = tag.readInt(exifReader.header);
            } catch (NumberFormatException e) {
                // keep default value
            }
        }
        // EXIF orientation values: 3 and 4 are upside down, 6 and 8 are turned sideways
        switch (orientation) {
            case 3:
            case 4:
                return 180;
            case 6:
                return 90;
            case 8:
                return 270;
            default:
                return 0;
        }
    }
}
