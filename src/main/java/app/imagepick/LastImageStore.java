/*
 * Persists one LastImage message in the activity's default SharedPreferences under the "lastImage"
 * key, stored as Base64 text of its protobuf bytes. saveLastImage encodes and writes it,
 * loadLastImage reads and parses it back, and getLastImage turns the parsed message into a Uri
 * plus optional raw image bytes.
 */
package app.imagepick;

import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.util.Base64;

import util.ResultCallback;

import app.imagepick.storage.LastImage;

import h.h.c.GeneratedMessageLite;
import h.h.c.InvalidProtocolBufferException;

public class LastImageStore {
    public final Activity activity;
    public final ResultCallback<Bitmap> bitmapLoader;

    public static class LastImageResult {
        public final byte[] bytes;
        public final Uri uri;

        public LastImageResult(Uri uri, byte[] bytes) {
            this.uri = uri;
            this.bytes = bytes;
        }

        public byte[] getBytes() {
            return this.bytes;
        }

        public Uri getUri() {
            return this.uri;
        }
    }

    public LastImageStore(Activity activity, ResultCallback<Bitmap> resultCallback) {
        this.activity = activity;
        this.bitmapLoader = resultCallback;
    }

    /**
     * A message whose uri is missing or empty yields an all-null result even if it carries image
     * data; one with only field 1 set yields a parsed Uri and null bytes.
     */
    public LastImageResult getLastImage() {
        LastImage loadLastImage = loadLastImage();
        if (loadLastImage == null || TextUtils.isEmpty(loadLastImage.imageUri)) {
            return new LastImageResult(null, null);
        }
        return new LastImageResult(Uri.parse(loadLastImage.imageUri), loadLastImage.hasImageData() ? loadLastImage.imageData.toByteArray() : null);
    }

    public final LastImage loadLastImage() {
        // The null default separates a key that was never saved from a stored value.
        String string = PreferenceManager.getDefaultSharedPreferences(this.activity).getString("lastImage", null);
        if (string == null) {
            return null;
        }
        try {
            // Base64.DEFAULT also accepts the single-line text written by
            // saveLastImage. Bad Base64 or a parse failure reads as no saved image.
            return GeneratedMessageLite.parseFrom(LastImage.DEFAULT_INSTANCE, Base64.decode(string, Base64.DEFAULT));
        } catch (IllegalArgumentException | InvalidProtocolBufferException e) {
            return null;
        }
    }

    public final void saveLastImage(LastImage lastImage) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(this.activity).edit();
        // NO_WRAP: the stored string has no line breaks.
        edit.putString("lastImage", Base64.encodeToString(lastImage.toByteArray(), Base64.NO_WRAP));
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a following loadLastImage already sees the new value.
        edit.apply();
    }
}
