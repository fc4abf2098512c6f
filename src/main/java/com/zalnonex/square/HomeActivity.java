/*
 * Home screen that lets the user pick an image by camera, gallery or Facebook, remembers the last
 * local pick and opens each pick in SquareEditorActivity. The buttons call into an
 * ImagePickerMenu, and its results arrive in onActivityResult. That method stores non-http URIs in
 * the menu's LastImageStore and hands the URI to the listener that starts the editor. onResume
 * reloads the stored URI into the store's bitmap loader for the thumbnail. Back presses may pass
 * through an exit interstitial or an exit prompt before the activity finishes.
 */
package com.zalnonex.square;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;

import com.zalnonex.image.ImagePreferenceActivity;

import ads.core.BackPressAdListener;
import ads.core.ExitPrompt;

import base.BaseActivity;
import util.ResultCallback;

import h.h.c.GeneratedMessageLite;

import ads.core.AdHelper;
import ads.core.AdSettings;
import app.imagepick.ImagePickerMenu;
import app.imagepick.LastImageStore;
import app.imagepick.storage.LastImage;
import app.image.CameraHelper;
import app.image.ImageUtils;

import lib.util.Diagnostics;

public class HomeActivity extends BaseActivity {
    /**
     * Loaded in onCreate for the EXIT event and shown from onBackPressed when no exit prompt is
     * due.
     */
    public AdHelper.Interstitial interstitialAd;
    public ImagePickerMenu actionHandler;
    public ImageView lastImageView;
    public View lastImageLabel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        autoSetup = false;
        setContentView(R.layout.activity_home);

        // The ad view stays hidden before this time
        final long HIDE_ADS_UNTIL = 1450656000000L; // 21.12.2015
        // Compares the device's wall clock with the fixed cutoff in epoch milliseconds, so a
        // device whose clock reads earlier than that instant hides the ad view.
        if (System.currentTimeMillis() < HIDE_ADS_UNTIL) {
            findViewById(R.id.ad_view).setVisibility(View.GONE);
        }

        lastImageLabel = findViewById(R.id.lastImageLabel);
        lastImageView = findViewById(R.id.lastImageView);

        // The bitmap callback shows or hides thumbnail and label together, and a null bitmap hides
        // both, as onResume sends when nothing is stored. The listener ignores the byte array and
        // starts the editor with the picked URI as intent data.
        actionHandler = ImagePickerMenu.create(this, new ResultCallback<Bitmap>() {
            @Override
            public void onResult(Bitmap bitmap) {
                lastImageView.setImageBitmap(bitmap);
                int visibility = bitmap == null ? View.GONE : View.VISIBLE;
                lastImageView.setVisibility(visibility);
                lastImageLabel.setVisibility(visibility);
            }
        }, new ImagePickerMenu.Listener() {
            @Override
            public void onImageSelected(Uri original, byte[] bytes) {
                Intent intent = new Intent(HomeActivity.this, SquareEditorActivity.class);
                intent.setData(original);
                startActivity(intent);
            }
        });

        // Each method reference is bound to this actionHandler instance, so these clicks and
        // onActivityResult share the same store and listener.
        findViewById(R.id.cameraButton).setOnClickListener(actionHandler::onCameraClick);
        findViewById(R.id.galleryButton).setOnClickListener(actionHandler::onGalleryClick);
        findViewById(R.id.facebookButton).setOnClickListener(actionHandler::onFacebookClick);
        findViewById(R.id.freeAppsButton).setOnClickListener(actionHandler::onMoreAppsClick);
        lastImageView.setOnClickListener(actionHandler::onLastImageClick);

        interstitialAd = AdHelper.load(this, AdHelper.AdShowEvent.EXIT);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results count. A camera result carries no URI in data, so the photo
        // location is taken from CameraHelper. Gallery and Facebook results read it from the
        // returned intent, and any other request code gives null, so nothing happens.
        if (resultCode == RESULT_OK) {
            Uri uri;
            if (requestCode == ImagePickerMenu.REQUEST_CAMERA) {
                uri = CameraHelper.getPhotoUri(actionHandler.activity);
            } else if (requestCode != ImagePickerMenu.REQUEST_GALLERY
                    && requestCode != ImagePickerMenu.REQUEST_FACEBOOK) {
                uri = null;
            } else {
                uri = data.getData();
            }
            if (uri != null) {
                final LastImageStore store = actionHandler.store;
                // http and https URIs are only reported and never stored as the last image, but
                // the editor is still opened with them below.
                if (uri.getScheme() != null && uri.getScheme().startsWith("http")) {
                    Diagnostics.report("Remote images should be stored locally before setting as last image");
                } else {
                    // Remember the picked image so it can be shown on the home screen
                    GeneratedMessageLite.Builder builder = LastImage.newBuilder();
                    String value = uri.toString();
                    // copyOnWrite gives the builder its own message instance before setImageUri
                    // writes into it directly.
                    builder.copyOnWrite();
                    LastImage.setImageUri((LastImage) builder.instance, value);
                    store.saveLastImage((LastImage) builder.build());
                }
                // Reuses the picker's listener so results from every source start the editor the
                // same way.
                actionHandler.listener.onImageSelected(uri, null);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to the screen, so the thumbnail follows whatever was stored last,
        // for example after coming back from the editor. The stored URI is loaded at size 128, and
        // an empty or missing record hides the thumbnail.
        final LastImageStore store = actionHandler.store;
        final LastImage lastImage = store.loadLastImage();
        if (lastImage != null && !TextUtils.isEmpty(lastImage.imageUri)) {
            ImageUtils.loadAsync(store.activity, Uri.parse(lastImage.imageUri), 128, store.bitmapLoader);
        } else {
            store.bitmapLoader.onResult(null);
        }
    }

    @Override
    public void onBackPressed() {
        // With ads disabled, back simply finishes.
        if (AdSettings.areAdsEnabled()) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
            boolean showPrompt = ExitPrompt.shouldShow(preferences);
            // When no exit prompt is due, the EXIT interstitial is shown with a
            // BackPressAdListener, and this method returns without finishing.
            if (!showPrompt) {
                if (interstitialAd != null && interstitialAd.event != AdHelper.AdShowEvent.EXIT) {
                    Diagnostics.warn("Always use an EXIT interstitial when leaving the app");
                }
                AdHelper.show(this, interstitialAd, false, false, new BackPressAdListener(this), null);
                return;
            }
            // A prompt, in the alternate or default form, replaces finishing; only when none is
            // shown does control fall through to finish.
            boolean promptShown = ExitPrompt.shouldShow(preferences);
            if (promptShown) {
                if (ExitPrompt.useAlternatePrompt) {
                    ExitPrompt.show(this, new ExitPrompt.AlternatePrompt(), true);
                } else {
                    ExitPrompt.show(this, new ExitPrompt.DefaultPrompt(), true);
                }
            }
            if (promptShown) {
                return;
            }
        }
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Same preferences entry as the editor's menu.
        menu.add(R.string.preferences)
            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    startActivity(new Intent(HomeActivity.this, ImagePreferenceActivity.class));
                    return true;
                }
            });
        return super.onCreateOptionsMenu(menu);
    }
}
