/*
 * Saves edited bitmaps and sends them to other apps. writeCacheFile and saveImage both encode at
 * the quality from getImageQuality; writeCacheFile writes a JPEG into a cache subfolder and
 * returns a FileProvider Uri. share then either builds an ACTION_SEND intent with subject,
 * signature text and the image stream and opens a chooser, or only reports that the image was
 * saved. In every case it records an image_done event.
 */
package gallery.share;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.core.app.ShareCompat;
import androidx.core.content.FileProvider;

import chooser.ShareActivity;
import chooser.ShareExperiment;

import app.image.ImageUtils;
import app.res.R;

import core.AnalyticsSettings;
import core.NoopTracker;
import core.RealTracker;

import base.AsyncTaskHolder;

import text.StringUtils;

import logging.Log2;

import analytics.EventTracker;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Helper to save and share images.
 */
public class ShareHelper {
  public final AsyncTaskHolder<Uri> pendingUri = new AsyncTaskHolder<Uri>();

  /**
   * Write to a temporary file in the cache directory, so that it can be shared.
   * @throws IOException if there is an error writing the file
   */
  public static Uri writeCacheFile(
      Activity activity, Bitmap bitmap, String authority) throws IOException {
    String dirname = activity.getString(R.string.fileprovider_image_folder);
    File imagesDir = new File(activity.getCacheDir(), dirname);
    // mkdirs is attempted only when the folder is missing; a false result there means the folder
    // could not be created.
    if (!imagesDir.exists() && !imagesDir.mkdirs()) {
      throw new IOException("Couldn't create " + imagesDir);
    }
    // The file name is fixed, so each call overwrites the previously shared image.
    File tempImage = new File(imagesDir, "photo.jpg");
    FileOutputStream os = new FileOutputStream(tempImage);
    // compress returns false if the bitmap could not be encoded. The stream is closed before that
    // result is checked.
    boolean written = bitmap.compress(Bitmap.CompressFormat.JPEG, getImageQuality(activity), os);
    os.close();
    if (!written) {
      throw new IOException("Couldn't write " + tempImage);
    }
    // The authority must match a FileProvider declared for this app whose paths cover this cache
    // folder, or getUriForFile throws.
    return FileProvider.getUriForFile(activity, authority, tempImage);
  }

  public static int getImageQuality(Context context) {
    SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
    // The setting is stored as a string, so it is parsed. A missing or non-numeric value falls
    // back to 95: "80" gives 80, and "high" gives 95.
    String qualityString =
        preferences.getString(context.getString(R.string.pref_key_quality), null);
    try {
      if (qualityString != null) {
        return Integer.parseInt(qualityString);
      }
    } catch (NumberFormatException e) {
      Log2.warn("getImageQuality", e);
    }
    // Default:
    return 95;
  }

  /**
   * Saves the given image and returns its Uri.
   */
  public static Uri saveImage(Activity activity, Bitmap image, String authority) {
    return ImageUtils.saveImage(activity, image, getImageQuality(activity), authority);
  }

  /**
   * Shares the given URI when {@code shareMode} is 3; otherwise reports that the image was
   * saved.
   *
   * @param callback Run before anything else.
   * @param signature Appended to the preferred signature unless it already contains a link
   * @param attributionUrl Passed on to the share activity
   * @param uri The image uri (may be null if the image saving failed)
   */
  public static void share(Runnable callback, Activity activity, String signature,
      String attributionUrl, Uri uri, int shareMode) {
    callback.run();

    if (uri == null) {
      Toast.makeText(activity, "Error saving image.", Toast.LENGTH_SHORT).show();
    } else if (shareMode == 3) {
      // Woohoo! Start the share dialog!
      SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(activity);
      // Subject and signature come from user settings and fall back to resource defaults. The
      // default signature is formatted with the app's label.
      String preferredSubject = preferences.getString(
          activity.getString(R.string.pref_key_subject),
          activity.getString(R.string.subjectDefault));
      String signatureExtra = preferences.getString(
          activity.getString(R.string.pref_key_signature),
          activity.getString(R.string.signatureDefault,
              activity.getPackageManager().getApplicationLabel(activity.getApplicationInfo())));
      // An empty signature stays empty and adds no text. Otherwise the given signature is appended
      // only when the text has no http or https link, and the result is padded with line breaks.
      // E.g. "Made with X" and "url" give "\n\nMade with X - url\n".
      if (signatureExtra.length() > 0) {
        if (!signatureExtra.contains("http://") && !signatureExtra.contains("https://")) {
          signatureExtra = StringUtils.concat(signatureExtra, " - ", signature);
        }
        signatureExtra = StringUtils.concat("\n\n", signatureExtra, "\n");
      }

      String mimeType;
      // Content Uris ask the resolver for the type. Other Uris are matched by file extension
      // against the known image formats, leaving mimeType null if none matches.
      if ("content".equals(uri.getScheme())) {
        mimeType = activity.getContentResolver().getType(uri);
      } else {
        String uriString = uri.toString();
        mimeType = null;
        for (ImageUtils.ImageFormat format : ImageUtils.ImageFormat.values()) {
          if (uriString.endsWith(format.extension)) {
            mimeType = format.mimeType;
            break;
          }
        }
        if (mimeType == null) {
          Log2.warn("Unknown mime type: " + uriString);
        }
      }

      // The builder's intent is filled in by setting its fields directly, including folding any
      // address lists into extras and picking SEND or SEND_MULTIPLE by stream count.
      ShareCompat.IntentBuilder builder = new ShareCompat.IntentBuilder(activity);
      if (!builder.mIntent.getAction().equals(Intent.ACTION_SEND)) {
        builder.mIntent.setAction(Intent.ACTION_SEND);
      }
      builder.mStreams = null;
      builder.mIntent.putExtra(Intent.EXTRA_STREAM, uri);
      builder.mIntent.putExtra(Intent.EXTRA_SUBJECT, preferredSubject);
      builder.mIntent.putExtra(Intent.EXTRA_TEXT, (CharSequence) signatureExtra);
      builder.mIntent.setType(mimeType);
      // Each address list is merged into the intent extras and then cleared, so it is not added a
      // second time.
      if (builder.mToAddresses != null) {
        builder.combineArrayExtra(Intent.EXTRA_EMAIL, builder.mToAddresses);
        builder.mToAddresses = null;
      }
      if (builder.mCcAddresses != null) {
        builder.combineArrayExtra(Intent.EXTRA_CC, builder.mCcAddresses);
        builder.mCcAddresses = null;
      }
      if (builder.mBccAddresses != null) {
        builder.combineArrayExtra(Intent.EXTRA_BCC, builder.mBccAddresses);
        builder.mBccAddresses = null;
      }
      // mStreams was cleared above, so multipleStreams is false here and the action stays
      // ACTION_SEND with the single Uri in EXTRA_STREAM.
      boolean multipleStreams = builder.mStreams != null && builder.mStreams.size() > 1;
      boolean isSendMultiple = builder.mIntent.getAction().equals(Intent.ACTION_SEND_MULTIPLE);
      if (!multipleStreams && isSendMultiple) {
        builder.mIntent.setAction(Intent.ACTION_SEND);
        if (builder.mStreams != null && !builder.mStreams.isEmpty()) {
          builder.mIntent.putExtra(Intent.EXTRA_STREAM, builder.mStreams.get(0));
        } else {
          builder.mIntent.removeExtra(Intent.EXTRA_STREAM);
        }
        builder.mStreams = null;
      }
      if (multipleStreams && !isSendMultiple) {
        builder.mIntent.setAction(Intent.ACTION_SEND_MULTIPLE);
        if (builder.mStreams != null && !builder.mStreams.isEmpty()) {
          builder.mIntent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, builder.mStreams);
        } else {
          builder.mIntent.removeExtra(Intent.EXTRA_STREAM);
        }
      }

      // Grants the receiving app read access to the image Uri without needing its own permission.
      Intent intent = builder.mIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);

      // The share intent is wrapped for the app's own ShareActivity, which receives the real
      // intent in EXTRA_INTENT along with the attribution URL.
      Intent chooser = new Intent(activity, ShareActivity.class);
      ShareActivity.setDirect(chooser, false);
      chooser.putExtra(Intent.EXTRA_INTENT, intent);
      chooser.putExtra("attribution_url", attributionUrl);

      // The experiment setting is read only from API level 22 on; older devices always take the
      // default ShareActivity path.
      String shareExperiment = Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP_MR1
          ? null : PreferenceManager.getDefaultSharedPreferences(activity)
          .getString("share_experiment", null);

      // With "native", the system chooser is used, with a broadcast IntentSender to ShareReceiver
      // that is notified of the chosen target. "scm" flags the ShareActivity intent, and any other
      // value opens ShareActivity unflagged.
      if (TextUtils.equals(shareExperiment, "native")) {
        EventTracker.track("share_experiment", "share_start_native", "", 1L);
        Intent sharedIntent = (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        Intent receiverIntent = new Intent(activity, ShareExperiment.ShareReceiver.class);
        receiverIntent.putExtra("extra_data", chooser.getBundleExtra("extra_data"));
        activity.startActivity(Intent.createChooser(sharedIntent, null,
            PendingIntent.getBroadcast(activity, 0, receiverIntent, 0).getIntentSender()));
      } else {
        if (TextUtils.equals(shareExperiment, "scm")) {
          EventTracker.track("share_experiment", "share_start_scm", "", 1L);
          chooser.putExtra("share_experiment_enabled", true);
        }
        activity.startActivity(chooser);
      }
    } else {
      // Share modes other than 3 only confirm the save, and mode 2 also closes the activity.
      Toast.makeText(activity, R.string.image_saved, Toast.LENGTH_SHORT).show();
      if (shareMode == 2) {
        activity.finish();
      }
    }

    (AnalyticsSettings.instance.isEnabled()
        ? RealTracker.getInstance() : new NoopTracker()).track("image_done", 1);
  }
}
