/*
 * Starts the system camera so it writes its photo into a fixed file in the app cache, then lets
 * the app find that file again. startCamera and getPhotoUri resolve the same path through
 * getPhotoFile, so each capture overwrites the last one.
 */
package app.image;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.core.content.FileProvider;

import app.R;

import logging.Log2;

import java.io.File;
import java.io.IOException;

public final class CameraHelper {

    /**
     * The authority must match a FileProvider declared for this package, or getUriForFile throws
     * and the catch shows a toast; the outcome arrives in onActivityResult under requestCode.
     */
    public static void startCamera(Activity activity, int requestCode)  {
        try {
            String authority = activity.getPackageName() + ".fileprovider";
            File photo = getPhotoFile(activity);
            Uri output = FileProvider.getUriForFile(activity, authority, photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            activity.startActivityForResult(intent, requestCode);
        }
        catch(Exception e) {
            Toast.makeText(activity,"Error while opening camera",Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Returns null until the camera has written a readable file, and on any error.
     */
    public static Uri getPhotoUri(Context context) {
        try {
            File photoFile = getPhotoFile(context);
            if (!photoFile.isFile() || !photoFile.canRead()) {
                return null;
            }
            return Uri.fromFile(photoFile);
        }
        catch(Exception ex) {
            Log2.logError("getPhotoUri",ex);
            return null;
        }
    }

    /**
     * Creates the folder on demand and throws IOException when mkdirs fails.
     */
    public static File getPhotoFile(Context context) throws IOException {
        File root = new File(context.getCacheDir(), context.getString(R.string.fileprovider_image_folder));

        if (!root.exists()) {
            if (!root.mkdirs()) {
                throw new IOException("Couldn't create "+root);
            }
        }
        return new File(root, "temp_photo.jpg");
    }
}
