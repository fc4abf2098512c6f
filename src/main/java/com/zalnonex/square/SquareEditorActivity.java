/*
 * Square editor screen: it turns the opened image into a three-layer square LayerStack and offers
 * five fragment pages for background effects, emojis, filters, overlays and text. loadImage
 * publishes the stack through the static LayerUpdater.instance, which the reset filter and the
 * onCreate reload check read back. The static effect sources build each page's list on demand.
 * Page switches go through selectTab, which keeps per-page fragment state in the
 * SimpleFragmentHandler. Share and save run through the static EditorDelegate.helper task: its
 * listener is detached on pause and re-attached on resume, the options menu reflects its state,
 * and exports also send emoji and font analytics.
 */
package com.zalnonex.square;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import com.zalnonex.image.ImagePreferenceActivity;

import ads.core.AdSetup;

import analytics.EventTracker;

import base.AsyncTaskHolder;
import base.BaseActivity;
import util.ResultCallback;
import base.SimpleFragmentHandler;

import app.editor.EditorDelegate;
import app.editor.data.Font;
import app.editor.data.FontFamily;
import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import app.text.layer.fragment.LayerEffectsFragment;
import app.text.layer.fragment.TextLayerEditorFragment;
import app.emoji.EmojiFragment;
import gallery.share.LeaveConfirmDialog;
import gallery.share.ShareHelper;
import app.res.DrawableRes;
import lib.kit.image.res.LayoutRes;
import lib.kit.image.res.StringRes;
import app.image.BitmapPool;
import app.image.ImageUtils;
import app.imaging.effects.OverlayEffect;

import lib.util.Diagnostics;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SquareEditorActivity extends BaseActivity {
    /**
     * Created in onCreate before setContentView; supplies activity, appLink and storageDir to
     * onResume and the share and save handlers to the menu.
     */
    public EditorDelegate editorHandler;
    /**
     * Holds the current page index and a Bundle of saved fragment states keyed by fragment tag;
     * selectTab updates both and onSaveInstanceState writes them out.
     */
    public SimpleFragmentHandler fragmentHandler;
    public LinearLayout tabLayout;

    /**
     * Overlay list for page 3. Each entry gets a name, a blend mode and the upscale flag, and
     * createAndRegister also takes an int colour.
     */
    public static final LayerEffectsFragment.EffectListSource foregroundEffects = new LayerEffectsFragment.EffectListSource() {
        @Override
        public List<ImageEffects.Effect> getEffects(final Activity activity) {
            // A constant true, so each entry reads as either upscale or !upscale.
            final boolean upscale = true;
            final OverlayEffect.OverlayBlend darkBlend = OverlayEffect.OverlayBlend.DARK;
            final OverlayEffect.OverlayBlend lightBlend = OverlayEffect.OverlayBlend.LIGHT;

            OverlayEffect.OverlayBlend defaultBlend = OverlayEffect.OverlayBlend.DEFAULT;
            final ArrayList<ImageEffects.Effect> overlays = new ArrayList<ImageEffects.Effect>();
            overlays.add(OverlayEffect.create("flowers", defaultBlend, !upscale));
            overlays.add(OverlayEffect.create("metal", defaultBlend, !upscale));
            overlays.add(OverlayEffect.create("thin_fade", defaultBlend, !upscale));
            overlays.add(OverlayEffect.create("white_sloppy", defaultBlend, !upscale));

            overlays.add(OverlayEffect.create("filmstrip", darkBlend, !upscale));
            overlays.add(OverlayEffect.create("grunge", darkBlend, !upscale));
            overlays.add(OverlayEffect.create("dirty", darkBlend, !upscale));

            overlays.add(OverlayEffect.create("cloudy", lightBlend, upscale));

            overlays.add(OverlayEffect.createAndRegister("halftone_pattern", lightBlend, upscale, 0xFFCCCCCC));
            overlays.add(OverlayEffect.createAndRegister("hearts", darkBlend, upscale, 0xFFFF0000));

            overlays.add(OverlayEffect.create("bubbles", lightBlend, upscale));
            overlays.add(OverlayEffect.create("fire_and_smoke", lightBlend, upscale));
            overlays.add(OverlayEffect.createAndRegister("coffee_stain", darkBlend, upscale, 0xFF8F3B0D));

            overlays.add(OverlayEffect.create("sparkle", lightBlend, !upscale));

            overlays.add(OverlayEffect.create("tv", lightBlend, upscale));
            overlays.add(OverlayEffect.create("concrete", lightBlend, upscale));
            overlays.add(OverlayEffect.create("fabric", lightBlend, upscale));
            overlays.add(OverlayEffect.create("hand", lightBlend, !upscale));

            overlays.add(OverlayEffect.create("scratched", lightBlend, upscale));

            return overlays;
        }
    };

    public static final LayerEffectsFragment.EffectListSource backgroundEffects = new LayerEffectsFragment.EffectListSource() {
        @Override
        public List<ImageEffects.Effect> getEffects(final Activity activity) {
            // Downscales to 128 and squares the input before the Gaussian blur, so the blur runs
            // on a small square bitmap.
            final ImageEffects.GaussianBlurEffect blurred = new ImageEffects.GaussianBlurEffect("blurry") {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    return super.process(ImageEffects.square(ImageEffects.downscale(bitmap, 128), 0));
                }
            };
            final ImageEffects.GaussianBlurEffect blurred2 = new ImageEffects.GaussianBlurEffect("blurry 2") {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    // Blurs two squared copies, at 128 and 96, and draws the smaller centred on
                    // the larger. With integer division, a 96 square on a 128 square lands at (16,
                    // 16).
                    final Bitmap resultBitmap = super.process(ImageEffects.square(ImageEffects.downscale(bitmap, 128), 0));
                    final Bitmap innerBitmap = super.process(ImageEffects.square(ImageEffects.downscale(bitmap, 96), 0));
                    // The pooled canvas draws into resultBitmap itself, so the returned bitmap is
                    // the one just modified.
                    final Canvas canvas = BitmapPool.getInstance().getCanvas(resultBitmap);
                    canvas.drawBitmap(innerBitmap,
                            (resultBitmap.getWidth() - innerBitmap.getWidth()) / 2,
                            (resultBitmap.getHeight() - innerBitmap.getHeight()) / 2,
                            null);
                    return resultBitmap;
                }
            };

            final ArrayList<ImageEffects.Effect> simple = new ArrayList<ImageEffects.Effect>();
            // The single blur must stay first, because loadImage takes effects.get(0) for the
            // initial background.
            simple.add(blurred);
            simple.add(blurred2);
            simple.add(new ImageEffects.BaseEffect("white") {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    // Ignores the input and returns a 5x5 pooled bitmap filled with one solid
                    // colour.
                    bitmap = BitmapPool.getInstance().getDefault(5, 5);
                    bitmap.eraseColor(0xFFFFFFFF);
                    return bitmap;
                }
            });
            simple.add(new ImageEffects.BaseEffect("black") {
                @Override
                public Bitmap process(Bitmap bitmap) {
                    bitmap = BitmapPool.getInstance().getDefault(5, 5);
                    bitmap.eraseColor(0xFF000000);
                    return bitmap;
                }
            });

            // The same overlays as the foreground list in another order, each wrapped below to
            // draw over a grey square instead of over the image.
            final OverlayEffect.OverlayBlend defaultBlend = OverlayEffect.OverlayBlend.DEFAULT;
            final OverlayEffect.OverlayBlend darkBlend = OverlayEffect.OverlayBlend.DARK;
            final OverlayEffect.OverlayBlend lightBlend = OverlayEffect.OverlayBlend.LIGHT;
            final ArrayList<ImageEffects.Effect> overlayList = new ArrayList<ImageEffects.Effect>();
            overlayList.add(OverlayEffect.create("bubbles", lightBlend, true));
            overlayList.add(OverlayEffect.create("fire_and_smoke", lightBlend, true));
            overlayList.add(OverlayEffect.create("flowers", defaultBlend, false));
            overlayList.add(OverlayEffect.createAndRegister("hearts", darkBlend, true, 0xFFFF0000));
            overlayList.add(OverlayEffect.create("cloudy", lightBlend, true));
            overlayList.add(OverlayEffect.create("grunge", darkBlend, false));
            overlayList.add(OverlayEffect.create("dirty", darkBlend, false));
            overlayList.add(OverlayEffect.create("thin_fade", defaultBlend, false));
            overlayList.add(OverlayEffect.create("filmstrip", darkBlend, false));
            overlayList.add(OverlayEffect.createAndRegister("coffee_stain", darkBlend, true, 0xFF8F3B0D));
            overlayList.add(OverlayEffect.create("sparkle", lightBlend, false));
            overlayList.add(OverlayEffect.create("tv", lightBlend, true));
            overlayList.add(OverlayEffect.create("concrete", lightBlend, true));
            overlayList.add(OverlayEffect.create("fabric", lightBlend, true));
            overlayList.add(OverlayEffect.create("hand", lightBlend, false));
            overlayList.add(OverlayEffect.create("scratched", lightBlend, true));

            // Each overlay is drawn on a plain grey square background
            for (final ImageEffects.Effect overlay : overlayList) {
                // The loop variable is final, so each wrapper keeps its own overlay and takes that
                // overlay's name.
                final ImageEffects.Effect effect = new ImageEffects.BaseEffect(overlay.getName()) {
                    @Override
                    public Bitmap process(Bitmap bitmap) {
                        // The side is the shorter edge, so a 640x480 input gives a 480x480 grey
                        // square. The overlay is applied to that fresh bitmap, and the photo's
                        // pixels are not used.
                        final int size = Math.min(bitmap.getWidth(), bitmap.getHeight());
                        bitmap = BitmapPool.getInstance().getDefault(size, size);
                        bitmap.eraseColor(0xFF888888);
                        return overlay.apply(bitmap, true);
                    }
                };
                simple.add(effect);
            }
            return simple;
        }
    };

    /**
     * Filter list for page 2. The "reset" entry is inserted at index 0 after the rest are built,
     * so it comes first.
     */
    public static final LayerEffectsFragment.EffectListSource filterEffects = new LayerEffectsFragment.EffectListSource() {
        @Override
        public List<ImageEffects.Effect> getEffects(Activity activity) {
            final ArrayList<ImageEffects.Effect> effects = new ArrayList<ImageEffects.Effect>();
            effects.add(ImageEffects.borderEffect.create());
            effects.add(new ImageEffects.VignetteEffect("vignette", 0));
            effects.add(new ImageEffects.RoundCornerEffect("rounded corner", 0));
            effects.add(ImageEffects.flipHorizontalEffect.create());
            effects.add(ImageEffects.flipVerticalEffect.create());
            effects.add(ImageEffects.autoContrastEffect.create());
            effects.add(ImageEffects.contrastBrightnessEffect.create());
            effects.add(ImageEffects.hueSaturationEffect.create());
            effects.add(ImageEffects.colorBalanceEffect.create());
            effects.add(ImageEffects.levelsEffect.create());
            effects.add(ImageEffects.lomoEffect.create());
            effects.add(ImageEffects.monoEffect.create());
            effects.add(ImageEffects.oldMonoEffect.create());
            effects.add(ImageEffects.sepiaEffect.create());
            effects.add(ImageEffects.colorAccentEffect.create());
            effects.add(ImageEffects.oldEffect.create());
            effects.add(ImageEffects.oldMagazineEffect.create());
            effects.add(ImageEffects.colorRotateEffect.create());
            effects.add(ImageEffects.negativeEffect.create());
            effects.add(ImageEffects.solarizeEffect.create());
            effects.add(ImageEffects.infraredEffect.create());
            effects.add(ImageEffects.ortonEffect.create());

            effects.add(0, new ImageEffects.BaseEffect("reset") {
                @Override
                public Bitmap process(final Bitmap bitmap) {
                    // Returns a copy of the hidden "original" layer from the global stack rather
                    // than processing the input, so it relies on loadImage having added that
                    // layer. Copying leaves the original bitmap unchanged.
                    final ImageLayer imageLayer = (ImageLayer) LayerUpdater.instance.layerStack.findLayer("original");
                    return BitmapPool.getInstance().copy(imageLayer.getBitmap());
                }
            });
            return effects;
        }
    };

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdSetup.apply(this);
        EventTracker.attach(this);

        autoSetup = false;
        // The up arrow is handled in onOptionsItemSelected, behind the leave confirmation.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // onExport runs for both share and save; shareVsSave true gives the event "send" and false
        // gives "save".
        editorHandler = new EditorDelegate(this, savedInstanceState,
                getString(R.string.app_link), null, getString(R.string.storage_dir), R.string.authority) {
            @Override
            public void onExport(final LayerStack layerStack, final boolean shareVsSave) {
                // Track emojis
                final String emojiEvent = shareVsSave ? "send" : "save";
                int emojiCount = 0;
                final ArrayList<String> emojis = new ArrayList<String>();
                for (final LayerStack.Layer layer : layerStack.readOnlyLayers) {
                    // Emoji layers are recognised only by the "emoji_" name prefix; substring(6)
                    // drops those six characters, so "emoji_star" gives "star".
                    if (layer.getName().startsWith("emoji_")) {
                        final String name = layer.getName().substring(6);
                        emojiCount++;
                        EventTracker.track("emoji", emojiEvent, name, 1L);
                        emojis.add(name);
                    }
                }
                // One group event per export, with names sorted and joined with no separator:
                // {"star", "cat"} gives "catstar" with value 2. Sorting makes the same set of
                // emojis give the same label whatever the layer order.
                if (!emojis.isEmpty()) {
                    Collections.sort(emojis);
                    final StringBuilder stringBuilder = new StringBuilder();
                    for (int i = 0; i < emojis.size(); i++) {
                        stringBuilder.append(emojis.get(i));
                    }
                    EventTracker.track("emoji", "group_" + emojiEvent, stringBuilder.toString(), emojiCount);
                }
                // Sent even when the count is 0.
                EventTracker.track("emoji", "emoji_count", emojiEvent, emojiCount);

                // Track font families and categories
                final String fontEvent = shareVsSave ? "send" : "save";
                // A second pass over the same layers; only TextLayer instances are tracked.
                for (final LayerStack.Layer layer : layerStack.readOnlyLayers) {
                    if (layer instanceof TextLayer) {
                        final Font font = ((TextLayer) layer).font;
                        // A missing font or font name gives an empty label. A category that
                        // FontFamily.fromValue cannot map falls back to SANS_SERIF, while a null
                        // font leaves the category empty.
                        final String fontName = font != null && font.name != null ? font.name : "";
                        String fontCategoryName = "";
                        if (font != null) {
                            FontFamily fontFamily = FontFamily.fromValue(font.category);
                            if (fontFamily == null) {
                                fontFamily = FontFamily.SANS_SERIF;
                            }
                            fontCategoryName = fontFamily.name();
                        }
                        EventTracker.track("font_family", fontEvent, fontName, 1L);
                        EventTracker.track("font_category", fontEvent, fontCategoryName, 1L);
                    }
                }
            }
        };

        setContentView(R.layout.activity_editor);

        // Built after setContentView with the saved state passed in, because selectTab below needs
        // the container and the handler's current index.
        fragmentHandler = new SimpleFragmentHandler(getSupportFragmentManager(), R.id.fragmentContainer, savedInstanceState) {
        };

        tabLayout = (LinearLayout) findViewById(R.id.tabLayout);
        // Shows the page for the handler's current index before any tab click listener exists.
        selectTab(fragmentHandler.currentIndex);
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            // A final copy per iteration, so each child selects its own position; child order in
            // tabLayout must line up with the indexes in createFragment.
            final int index = i;
            final View child = tabLayout.getChildAt(i);
            child.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
        }

        // A fresh start always reloads from the intent, while a recreation that still has a static
        // stack keeps the existing edits. The stack is cleared first, so an earlier image's stack
        // is dropped before the load result arrives.
        if (LayerUpdater.instance.layerStack == null || savedInstanceState == null) {
            LayerUpdater.instance.setLayerStack(null);
            ImageUtils.loadFromIntent(this, getIntent(), new ResultCallback<Bitmap>() {
                @Override
                public void onResult(Bitmap imageBitmap) {
                    loadImage(SquareEditorActivity.this, imageBitmap);
                }
            });
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        final SimpleFragmentHandler fh = fragmentHandler;
        // Writes the handler's index and saved fragment states under these fixed keys.
        outState.putInt("SimpleFragmentHandler.CurrentIndex", fh.currentIndex);
        outState.putBundle("SimpleFragmentHandler.SavedStates", fh.savedStates);
    }

    @Override
    public void onPause() {
        // Detaches the share task's listener while paused, so a task finishing in the background
        // does not call share with this activity; onResume attaches a new listener.
        EditorDelegate.helper.pendingUri.setListener(null);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        final EditorDelegate handler = editorHandler;
        final ShareHelper shareHelper = EditorDelegate.helper;
        final Activity activity = handler.activity;
        final String appLink = handler.appLink;
        final String storageDir = handler.storageDir;
        // Rebuilds the options menu, whose share and save items read the task state.
        final Runnable menuUpdater = activity::invalidateOptionsMenu;
        if (appLink == null) {
            Diagnostics.report("checkDebug");
        }
        // When the pending task delivers a URI, ShareHelper.share runs with this activity's link,
        // storage dir and share mode, and it also receives the menu updater.
        shareHelper.pendingUri.setListener((uri, shareMode) ->
                ShareHelper.share(menuUpdater, activity, appLink, storageDir, uri, shareMode));
        // Runs once now, so the menu reflects a task started before the pause or recreation.
        menuUpdater.run();
        handler.refresh();
    }

    @Override
    public void onDestroy() {
        final Activity activity = editorHandler.activity;
        // Cancels the task only when really finishing. On recreation the task in the static
        // helper keeps running, and the next onResume attaches to it.
        if (activity.isFinishing()) {
            EditorDelegate.helper.pendingUri.cancel();
        }
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // If showIfNeeded returns false, nothing was shown and the activity finishes at
                // once; otherwise it stays open.
                if (!LeaveConfirmDialog.showIfNeeded(this)) {
                    finish();
                }
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        final EditorDelegate editorHandler = this.editorHandler;

        // While a share or save task runs, its button shows a loading indicator
        final MenuItem shareItem = menu.add(StringRes.menu_share).setIcon(DrawableRes.ic_share_white_24dp);
        shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        // Reads the helper's single pending task. Only state 3 swaps the share button for the
        // loading view, and then no click listener is set.
        final AsyncTaskHolder.Task shareTask = EditorDelegate.helper.pendingUri.task;
        final int shareState = shareTask == null ? -1 : shareTask.state;
        if (shareState == 3) {
            shareItem.setActionView(LayoutRes.actionbar_loading);
        } else {
            shareItem.setOnMenuItemClickListener(editorHandler::onShareSelected);
        }

        final MenuItem saveItem = menu.add(StringRes.save).setIcon(DrawableRes.ic_save_white_24dp);
        saveItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        final AsyncTaskHolder.Task saveTask = EditorDelegate.helper.pendingUri.task;
        final int saveState = saveTask == null ? -1 : saveTask.state;
        // States 1 and 2 of that same task put the loading view on the save button. Any other
        // state, or no task at all (-1), keeps the button clickable.
        if (saveState == 1 || saveState == 2) {
            saveItem.setActionView(LayoutRes.actionbar_loading);
        } else {
            saveItem.setOnMenuItemClickListener(editorHandler::onSaveSelected);
        }

        menu.add(R.string.preferences)
            .setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
                @Override
                public boolean onMenuItemClick(MenuItem item) {
                    startActivity(new Intent(SquareEditorActivity.this, ImagePreferenceActivity.class));
                    return true;
                }
            });
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onBackPressed() {
        // The same check as the up button, but leaving goes through the back dispatcher instead of
        // finish().
        if (!LeaveConfirmDialog.showIfNeeded(this)) {
            getOnBackPressedDispatcher().onBackPressed();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        final EditorDelegate handler = editorHandler;
        // Other request codes are left to the superclass. An empty grantResults counts as denied
        // and shows the storage error toast. On a grant the save is run, as a share when the code
        // was shareRequestCode.
        if (requestCode == EditorDelegate.saveRequestCode || requestCode == EditorDelegate.shareRequestCode) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                handler.save(requestCode == EditorDelegate.shareRequestCode);
            } else {
                Toast.makeText(handler.activity, StringRes.external_storage_error, Toast.LENGTH_SHORT).show();
            }
        }
    }

    public final void selectTab(final int index) {
        // The selection highlight is updated first, even when the method returns early.
        for (int i = 0; i < tabLayout.getChildCount(); i++) {
            tabLayout.getChildAt(i).setSelected(i == index);
        }

        final SimpleFragmentHandler fh = fragmentHandler;
        final String fragmentId = "SimpleFragmentHandler.Fragment" + fh.currentIndex;
        final Fragment fragment = fh.fragmentManager.findFragmentByTag(fragmentId);
        // A live page for the same index is kept as it is. Otherwise the page's state is stored
        // under its tag, such as "SimpleFragmentHandler.Fragment0", for when that page is
        // reopened. With no fragment yet, as on first creation, the page is built even if index
        // equals currentIndex.
        if (fragment != null) {
            if (index == fh.currentIndex) {
                return;
            }
            final Fragment.SavedState state = fh.fragmentManager.saveFragmentInstanceState(fragment);
            fh.savedStates.putParcelable(fragment.getTag(), state);
        }

        fh.currentIndex = index;

        final Fragment newFragment = createFragment(this, index);
        final String newFragmentId = "SimpleFragmentHandler.Fragment" + index;
        // Applies the state saved for this tag, which is null if the page was never visited. The
        // entry is then removed; the state is stored again when the user leaves the page.
        newFragment.setInitialSavedState((Fragment.SavedState) fh.savedStates.getParcelable(newFragmentId));
        fh.savedStates.remove(newFragmentId);
        final FragmentManager fragmentManager = fh.fragmentManager;
        // Replace the fragment in the container
        final FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fh.containerViewId == 0) {
            throw new IllegalArgumentException("Must use non-zero containerViewId");
        }
        // OP_REPLACE removes what the container holds before adding, so only one page is present
        // at a time.
        transaction.doAddOp(fh.containerViewId, newFragment, newFragmentId, FragmentTransaction.OP_REPLACE);
        transaction.commit();
    }


    public static Fragment createFragment(final SquareEditorActivity activity, final int index) {
        // Index order is 0 background, 1 emoji, 2 filters, 3 overlays and 4 text, and any other
        // index throws.
        switch (index) {
            case 0: {
                final String originalKey = "original";
                // Passes the hidden "original" layer's name and targets the "background" layer
                // that loadImage creates.
                return LayerEffectsFragment.newInstance(backgroundEffects, originalKey, "background", false);
            }
            case 1: {
                return new EmojiFragment();
            }
            case 2: {
                // Filters and overlays both target the "foreground" layer.
                return LayerEffectsFragment.newInstance(filterEffects, null, "foreground", true);
            }
            case 3: {
                return LayerEffectsFragment.newInstance(foregroundEffects, null, "foreground", true);
            }
            case 4: {
                return new TextLayerEditorFragment();
            }
            default: {
                throw new IllegalStateException("Invalid fragment index: " + index);
            }
        }
    }

    public static void loadImage(final SquareEditorActivity activity, final Bitmap imageBitmap) {
        // The input is downscaled toward 640, the side of the square stack, and a null result
        // clears the stack.
        final int size = 640;
        final Bitmap bitmap = ImageEffects.downscale(imageBitmap, size);

        if (bitmap != null) {
            final ImageLayer imageLayer = new ImageLayer(bitmap, "original");
            // A hidden copy that the reset filter reads back.
            imageLayer.visible = false;

            final List<ImageEffects.Effect> effects = backgroundEffects.getEffects(activity);
            final ImageEffects.Effect blurryEffect = effects.get(0);
            // The background starts as effect 0, the 128 blur, and its layer is sized to the full
            // 640x640 square.
            final Bitmap blurryBitmap = blurryEffect.apply(bitmap, false);
            final ImageLayer blurry = new ImageLayer(blurryBitmap, "background");
            blurry.width = size;
            blurry.height = size;

            // Smaller version of image
            final Bitmap smallerScaledBitmap = BitmapPool.getInstance().copy(bitmap);
            final ImageLayer smallerLayer = new ImageLayer(smallerScaledBitmap, "foreground");
            smallerLayer.scale = 0.95f;
            // Centres the layer using its width and height fields, ignoring the 0.95 scale: a
            // width of 640 and a height of 480 give the position (0, 80).
            final float posX = (size - smallerLayer.width) / 2.0f;
            final float posY = (size - smallerLayer.height) / 2.0f;
            smallerLayer.posX = posX;
            smallerLayer.posY = posY;
            smallerLayer.selectable = true;

            // Layers go in as original, background, then foreground, and setLayerStack publishes
            // the stack through the static LayerUpdater.instance.
            final LayerStack layerStack = new LayerStack(size, size);
            layerStack.layers.add(imageLayer);
            layerStack.layers.add(blurry);
            layerStack.layers.add(smallerLayer);
            LayerUpdater.instance.setLayerStack(layerStack);
        } else {
            LayerUpdater.instance.setLayerStack(null);
        }
    }
}
