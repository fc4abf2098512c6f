/*
 * Decodes an image Uri in the background, downsampled toward size, and corrects its EXIF
 * orientation before handing the bitmap, or null, to the callback in onPostExecute.
 */
package app.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import util.BackgroundTask;
import util.ResultCallback;

import logging.Log2;

public class ImageLoadTask extends BackgroundTask<Void,Void,Bitmap> {

    private final Context context;
    private final Uri uri;
    private final int size;
    private final ResultCallback callback;

    public ImageLoadTask(Context context, Uri uri, int size, ResultCallback callback) {
        this.context = context;
        this.uri = uri;
        this.size = size;
        this.callback = callback;
    }

    @Override
    public Bitmap doInBackground(Void[] voids) {
        // The lambda lets decodeScaled reopen the Uri for each of its decode passes.
        Bitmap result = ImageUtils.decodeScaled(() -> ImageUtils.openStream(context,uri),size);

        if (result != null) {
            // A RuntimeException while rotating is logged and the unrotated bitmap is returned.
            try {
                result = new ExifRotator().fixOrientation(context, uri, result);
            } catch (RuntimeException e) {
                Log2.logError("fixRotation", e);
            }
        }
        return result;
    }

    @Override
    public void onPostExecute(Bitmap result) {
        callback.onResult(result);
    }
}
