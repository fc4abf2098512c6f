/*
 * Helpers for getting images in and out of the app: loading from an intent or Uri with
 * downsampling on a background task, decoding resources within a size bound, saving JPEGs through
 * MediaStore, and starting an image picker. Loading runs loadFromIntent or loadAsync, then
 * ImageLoadTask, then decodeScaled, which calls setSampleSize between its bounds pass and its
 * pixel pass. Saving runs saveImage, then createImageOutput and buildImageValues, then writes
 * through the returned stream. Most failures surface as null results rather than exceptions.
 */
package app.image;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.Toast;

import app.R;

import util.BackgroundTask;
import util.DialogHost;
import common.IoUtils;
import util.ResultCallback;
import util.ThreadUtils;

import logging.Log2;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Takes the Uri from the intent data, falling back to EXTRA_STREAM where share intents carry
     * it. With a Uri it shows a progress dialog and loads at size 1024; the wrapper dismisses the
     * dialog and shows a toast on a null result. Without one, the callback gets null at once and
     * no dialog appears.
     */
    public static <T extends Activity & DialogHost> void loadFromIntent(T activity, final Intent intent, final ResultCallback<Bitmap> callback) {
        System.gc();
        Uri uri = intent.getData();

        if (uri == null && intent.hasExtra(Intent.EXTRA_STREAM)) {
            uri = (Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM);
        }

        if (uri!=null) {
            final ProgressDialog dlg = new ProgressDialog(activity);
            dlg.setMessage(activity.getText(R.string.loading));
            activity.showDialog(dlg);
            final ResultCallback<Bitmap> resultCallback = new ResultCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap result) {
                    Log2.dismissDialog(dlg);
                    if (result != null) {
                        callback.onResult(result);
                    } else {
                        callback.onResult(null);

                        Toast.makeText(activity,
                                "Error loading image",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            };
            (new ImageLoadTask(activity, uri, 1024, resultCallback)).executeOnExecutor(BackgroundTask.executor);
        } else {
            callback.onResult(null);
        }
    }

    public static void loadAsync(Context context, Uri uri, int size, ResultCallback<Bitmap> callback) {
        (new ImageLoadTask(context,uri,size,callback)).executeOnExecutor(BackgroundTask.executor);
    }

    /**
     * An imageId of 0 means no resource and returns null. A bounds-only decode reads the size
     * first; the sample size is the largest side divided by maxDimension, so 3000 px with 1024
     * gives 2, and a quotient of 0 counts as 1 to BitmapFactory.
     */
    public static Bitmap decodeSampledResource(Resources resources, int maxDimension, int imageId) {
        if (imageId==0) {
            return null;
        }

        final BitmapFactory.Options options = new BitmapFactory.Options();
        try {
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(resources, imageId, options);

            if (options.outHeight<0||options.outWidth<0) {
                // bounds couldn't be read; decode without sampling
                return BitmapFactory.decodeResource(resources, imageId);
            }

            int largestDimension = Math.max(options.outWidth, options.outHeight);
            options.inSampleSize = largestDimension / maxDimension;
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(resources, imageId, options);
        }
        catch(OutOfMemoryError err) {
            // Without bounds there is no size for the probe array, so a fresh error is thrown.
            if (options.outHeight<0||options.outWidth<0) {
                throw new OutOfMemoryError();
            }
            // inSampleSize may be 0, so it is raised to at least 1 before dividing.
            int sampleSize = Math.max(1,options.inSampleSize);
            final int[] pixels = new int[options.outWidth/sampleSize*options.outHeight/sampleSize];
            // don't need the pixels, we just want to make sure that we won't get an OOE when we decode the image.
            System.gc();
            return BitmapFactory.decodeResource(resources, imageId, options);
        }
    }

    /**
     * Pairs the inserted MediaStore Uri with a stream opened on it; the receiver writes and closes
     * the stream.
     */
    public static class MediaOutput {
        public Uri uri;
        public OutputStream stream;
    }

    /**
     * Always writes JPEG at the given quality (0 to 100 for Bitmap.compress); a call on the main
     * thread is only warned about. On success it asks the media scanner to index the Uri and
     * returns it; any exception or a null output yields null.
     */
    public static Uri saveImage(Context context, Bitmap bitmap, int quality, String name) {
        if (ThreadUtils.isMainThread()) {
            Log2.warn("save image on UI thread");
        }
        ImageFormat format = ImageFormat.JPEG;
        try {
            ImageUtils.MediaOutput output = createImageOutput(context, name, format);
            if (output != null) {
                bitmap.compress(format.compressFormat,quality,output.stream);
                output.stream.close();
                Uri uriResult = output.uri;
                context.sendBroadcast(
                        new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
                                uriResult));
                return output.uri;
            }
        }
        catch(Exception e) {
            // ignore
            return null;
        }
        return null;
    }

    /**
     * PNG and GIF derive MIME type and extension from the constant name, e.g. image/png and .png;
     * JPEG passes them explicitly to get image/jpeg with .jpg. GIF carries no compress format.
     */
    public enum ImageFormat {
        PNG(Bitmap.CompressFormat.PNG),
        GIF(null),
        JPEG("jpeg","jpg", Bitmap.CompressFormat.JPEG);

        ImageFormat(Bitmap.CompressFormat compressFormat) {
            mimeType = "image/"+name().toLowerCase();
            extension = "."+name().toLowerCase();
            this.compressFormat = compressFormat;
        }

        ImageFormat(String type, String extension, Bitmap.CompressFormat compressFormat) {
            mimeType = "image/"+type;
            this.extension = "."+extension;
            this.compressFormat = compressFormat;
        }

        public final String mimeType;
        public final String extension;
        public final Bitmap.CompressFormat compressFormat;
    }

    /**
     * Places the file in a folder named after name at the external storage root (under Pictures
     * from API 29), with a timestamp so saves don't collide: name "Pics" gives
     * "Pics/Pics-<millis>.jpg". Returns null on any failure, including a rejected insert.
     */
    public static MediaOutput createImageOutput(Context context, String name, ImageFormat format) {
        try {
            // DISPLAY_NAME here is name plus extension with no timestamp; from API 29 it is
            // replaced by the timestamped name below.
            ContentValues values = buildImageValues(name,"Image",null,format,name + format.extension);
            final StringBuilder builder = new StringBuilder();
            File baseDir = new File(Environment.getExternalStorageDirectory(),name);
            if (Build.VERSION.SDK_INT >= 29) {
                // Scoped storage takes no file path (_data): the folder goes under Pictures.
                values.put(MediaStore.Images.Media.RELATIVE_PATH, Environment.DIRECTORY_PICTURES + "/" + name);
                values.put(MediaStore.Images.Media.DISPLAY_NAME, name + "-" + System.currentTimeMillis() + format.extension);
            } else {
            // Below API 29 the folder is created here and the full file path goes into DATA.
            if (!baseDir.isDirectory()) {
                boolean created = baseDir.mkdirs();
            }
            values.put(MediaStore.Images.Media.DATA, builder.append(baseDir).append("/")
                    .append(name).append("-").append(System.currentTimeMillis())
                    .append(format.extension).toString());
            }
            ContentResolver resolver = context.getContentResolver();
            MediaOutput result = new MediaOutput();
            result.uri = resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // The stream opened here belongs to the caller, who must close it.
            result.stream = resolver.openOutputStream(result.uri);
            return result;
        }
        catch(Exception e) {
            // ignore
            return null;
        }
    }

    /**
     * Wraps ACTION_GET_CONTENT for any image type in a chooser; the chosen Uri comes back in
     * onActivityResult under requestCode.
     */
    public static void pickImage(Activity activity, int requestCode) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        activity.startActivityForResult(Intent.createChooser(
                intent, "Get a Picture"),
                requestCode);
    }

    /**
     * Must follow a bounds-only decode that filled outWidth and outHeight; clearing
     * inJustDecodeBounds makes the next decode return pixels. BitmapFactory rounds the sample down
     * to a power of two: 4000x3000 with maxDimension 1024 gives 3, used as 2, for a 2000x1500
     * bitmap.
     */
    public static void setSampleSize(BitmapFactory.Options options, int maxDimension) {
        int largestDimension = Math.max(options.outWidth, options.outHeight);
        options.inSampleSize = largestDimension / maxDimension;
        options.inJustDecodeBounds = false;
    }

    /**
     * DATE_TAKEN is stored in milliseconds while DATE_ADDED and DATE_MODIFIED take seconds, so the
     * same instant is divided by 1000 for those two.
     */
    public static ContentValues buildImageValues(String title, String description, Location location, ImageFormat format, String fileName) {
        ContentValues result = new ContentValues();
        result.put(MediaStore.Images.Media.DISPLAY_NAME, fileName);
        result.put(MediaStore.Images.Media.DESCRIPTION, description);
        result.put(MediaStore.Images.Media.MIME_TYPE, format.mimeType);
        long timeMs = System.currentTimeMillis();
        result.put(MediaStore.Images.Media.DATE_TAKEN, timeMs);
        int timeSec = (int)(timeMs/1000);
        result.put(MediaStore.Images.Media.DATE_ADDED, timeSec);
        result.put(MediaStore.Images.Media.DATE_MODIFIED, timeSec);
        result.put(MediaStore.Images.Media.TITLE, title);
        return result;
    }

    public static InputStream openStream(Context context, Uri uri) throws FileNotFoundException {
        ContentResolver cr = context.getContentResolver();
        return cr.openInputStream(uri);
    }

    /**
     * Decodes from two fresh streams: a bounds-only pass, which consumes its stream, then a
     * sampled pass. IO and security errors give null, and other exceptions are logged. On
     * OutOfMemoryError it retries at half the size until size is 256 or less, so 1024 tries 1024,
     * 512 and 256 before giving up with null.
     */
    public static Bitmap decodeScaled(InputStreamProvider inputStreamProvider, int size) {
        Bitmap result = null;
        InputStream is = null;
        try {
            BitmapFactory.Options opts = new BitmapFactory.Options();
            opts.inJustDecodeBounds = true;
            opts.inDither = false;
            opts.inScaled = false;
            opts.inPreferredConfig = Bitmap.Config.ARGB_8888;
            is = inputStreamProvider.openStream();
            BitmapFactory.decodeStream(is, null, opts);
            IoUtils.closeQuietly(is);
            is = inputStreamProvider.openStream();
            setSampleSize(opts,size);
            result = BitmapFactory.decodeStream(is,null, opts);
        } catch (IOException|SecurityException ioe) {
            // ignore
            // return null result
        } catch (Exception ex) {
            Log2.logError("IU loadBitmap",ex);
            // return what we have
        } catch (OutOfMemoryError err) {
            // Try to get a smaller bitmap
            System.gc();
            if (size<=256) {
                // give up
            }
            else {
                // try again
                result = decodeScaled(inputStreamProvider,size/2);
            }
        }
        finally {
            // Closes whichever stream is still referenced; a recursive retry opens and closes its
            // own.
            IoUtils.closeQuietly(is);
        }
        return result;
    }

}
