/*
 * Turns menu clicks into image-source launches: the camera, the gallery picker,
 * FacebookAlbumsActivity, or a more-apps screen, with each image launch tagged by one of the
 * static request codes. The last-image entry instead reads the saved image through LastImageStore
 * and passes its uri and bytes straight to the Listener. Every click logs one analytics event
 * through trackClick, and create checks the activity before building the menu.
 */
package app.imagepick;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

import com.appspot.swisscodemonkeys.facebook.FacebookAlbumsActivity;

import lib.core.ActivityChecks;
import lib.core.BuiltInMoreApps;
import lib.core.MoreAppsConfig;
import lib.core.MoreAppsScreen;

import util.DialogHost;
import util.ResultCallback;
import util.ThreadUtils;

import app.image.CameraHelper;
import app.image.ImageUtils;

import analytics.EventTracker;

import picker.ImagePicker;

public class ImagePickerMenu {
    /**
     * Request codes are fetched once from ThreadUtils.nextId when the class initializes and stay
     * fixed for the process, so result handling must compare against these fields rather than
     * literal numbers.
     */
    public static final int REQUEST_CAMERA = ThreadUtils.nextId();
    public static final int REQUEST_GALLERY = ThreadUtils.nextId();
    public static final int REQUEST_FACEBOOK = ThreadUtils.nextId();
    public final Activity activity;
    public final LastImageStore store;
    public final Listener listener;

    /**
     * The type bound demands an Activity that also implements DialogHost, and EventTracker is
     * attached to the activity before the menu is constructed.
     */
    public static <T extends Activity & DialogHost> ImagePickerMenu create(T activity, ResultCallback<Bitmap> resultCallback, Listener listener) {
        ActivityChecks.check(activity);
        EventTracker.attach(activity);
        return new ImagePickerMenu(activity, resultCallback, listener);
    }

    public ImagePickerMenu(Activity activity, ResultCallback<Bitmap> resultCallback, Listener listener) {
        this.activity = activity;
        this.store = new LastImageStore(activity, resultCallback);
        this.listener = listener;
    }

    public void onCameraClick(View view) {
        openCamera();
    }

    public void onGalleryClick(View view) {
        openGallery();
    }

    public void onFacebookClick(View view) {
        openFacebook();
    }

    public void onLastImageClick(View view) {
        // With no saved image or an empty saved uri, both uri and bytes are null and the listener
        // still receives them; the event is logged only after the listener returns.
        LastImageStore.LastImageResult lastImage = this.store.getLastImage();
        Uri uri = lastImage.getUri();
        byte[] bytes = lastImage.getBytes();
        this.listener.onImageSelected(uri, bytes);
        trackClick("last_image");
    }

    public void onMoreAppsClick(View view) {
        openMoreApps();
    }

    public void openCamera() {
        // Logged before launching, whereas the gallery and Facebook paths log after their launch
        // call returns.
        trackClick("camera");
        CameraHelper.startCamera(this.activity, REQUEST_CAMERA);
    }

    public void openFacebook() {
        this.activity.startActivityForResult(new Intent(this.activity, FacebookAlbumsActivity.class), REQUEST_FACEBOOK);
        trackClick("facebook");
    }

    public void openGallery() {
        ImageUtils.pickImage(this.activity, REQUEST_GALLERY);
        trackClick("gallery");
    }

    /**
     * When MoreAppsConfig is enabled, the shared BuiltInMoreApps instance opens the screen;
     * otherwise a new MoreAppsScreen is built on each click.
     */
    public void openMoreApps() {
        (MoreAppsConfig.INSTANCE.isEnabled()
                ? BuiltInMoreApps.INSTANCE
                : new MoreAppsScreen()).open(this.activity);
        trackClick("more_apps");
    }

    public void trackClick(String str) {
        // All menu events share the "pick_image" and "button" arguments and a value of 1; only the
        // label passed in differs.
        EventTracker.track("pick_image", "button", str, 1L);
    }

    /**
     * Receives each picked image: its uri and, for the stored last image, its bytes (null when
     * none were stored).
     */
    public interface Listener {
        void onImageSelected(Uri original, byte[] bytes);
    }

    /**
     * The picker's lifecycle observer: adds to and removes from ImagePicker's live pickers.
     */
    public static class PickerLifecycleObserver implements DefaultLifecycleObserver {
        @Override
        public void onPause(LifecycleOwner source) {
            ImagePicker.items.remove(null);
        }

        @Override
        public void onResume(LifecycleOwner source) {
            ImagePicker.items.add(null);
        }
    }
}
