/*
 * Runs the square editor under Robolectric from an intent carrying a sideways JPEG, covering
 * loading into a layer stack, tab switching, effects, save, share, leaving, and text and emoji
 * layers driven by touch. setUp writes the photo before each test. open builds the activity and
 * waits until background loading fills the static LayerUpdater.instance.layerStack. Effect
 * applies, saves and shares run as tasks whose futures the tests block on, then the main looper is
 * idled so their posted results get handled. Touches are built as raw MotionEvents with
 * SystemClock gaps between them. Several checks read statics shared across activities:
 * EditorDelegate.helper, EventTracker.events and ImageEffectActivity.pendingApply.
 */
package com.zalnonex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import cmn.HorizontalListView;

import app.editor.EditorDelegate;
import app.editor.layer.ImageLayer;
import app.editor.layer.LayerStack;
import app.editor.layer.LayerUpdater;
import app.editor.layer.TextLayer;
import com.rockerhieu.emojicon.emoji.Emojicon;
import analytics.EventTracker;
import app.emoji.EmojiFragment;
import chooser.ShareActivity;
import com.android.internal.view.menu.MenuItemImpl;
import com.zalnonex.image.ImagePreferenceActivity;
import com.zalnonex.image.layer.LayerImageView;
import gallery.share.LeaveConfirmDialog;
import com.appspot.swisscodemonkeys.effects.view.ImageEffectActivity;
import com.appspot.swisscodemonkeys.image.effects.ImageEffects;
import app.text.layer.fragment.EffectDetailFragment;
import app.text.layer.fragment.LayerEffectsFragment;
import app.text.layer.fragment.TextLayerEditorFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The editor started as the home screen starts it: with the picked image's URI as the intent's data. */
@RunWith(RobolectricTestRunner.class)
public class SquareEditorActivityTest {
    /**
     * Rebuilt in every setUp and reused by each open in a test.
     */
    private Intent intent;
    /**
     * Kept so tests can recreate, pause and resume the same activity.
     */
    private ActivityController<SquareEditorActivity> controller;
    /**
     * Re-read after recreate, since recreation replaces the instance.
     */
    private SquareEditorActivity editor;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // An 800x600 photo taken sideways: its EXIF orientation asks for a quarter turn.
        File photo = new File(app.getCacheDir(), "picked.jpg");
        Bitmap bitmap = Bitmap.createBitmap(800, 600, Bitmap.Config.ARGB_8888);
        try (FileOutputStream out = new FileOutputStream(photo)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // EXIF goes in after compressing: compress writes no orientation, and saveAttributes
        // rewrites the file in place.
        ExifInterface exif = new ExifInterface(photo.getPath());
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, "6");
        exif.saveAttributes();
        intent = new Intent(app, SquareEditorActivity.class).setData(Uri.fromFile(photo));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same polling as in the home test: up to 500 rounds of 10 ms with the looper idled each time,
     * then a final assert so a timeout fails.
     */
    static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 500 && !done.call(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertTrue(done.call());
    }

    /**
     * Returns the loaded stack, or fails if it is not set within the wait.
     */
    private LayerStack open() throws Exception {
        controller = Robolectric.buildActivity(SquareEditorActivity.class, intent).setup();
        editor = controller.get();
        await(() -> LayerUpdater.instance.layerStack != null);
        return LayerUpdater.instance.layerStack;
    }

    private Fragment tab(int index) {
        // The fragment handler tags each tab's fragment with its index; null for a tab never
        // shown.
        return editor.getSupportFragmentManager().findFragmentByTag("SimpleFragmentHandler.Fragment" + index);
    }

    @Test
    public void picturedImageLoadsIntoSquareStack() throws Exception {
        controller = Robolectric.buildActivity(SquareEditorActivity.class, intent).setup();
        // The progress dialog appears during setup and must be dismissed once the stack is set.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof ProgressDialog);
        await(() -> LayerUpdater.instance.layerStack != null);
        assertFalse(loading.isShowing());

        LayerStack stack = LayerUpdater.instance.layerStack;
        assertEquals(640, stack.width);
        ImageLayer original = (ImageLayer) stack.layers.get(0);
        ImageLayer background = (ImageLayer) stack.layers.get(1);
        ImageLayer foreground = (ImageLayer) stack.layers.get(2);
        assertEquals("original", original.name);
        assertFalse(original.visible);
        // Turned upright, then fitted into 640.
        assertEquals(480, original.bitmap.getWidth());
        assertEquals(640, original.bitmap.getHeight());
        // A small blurred square stretched over the whole canvas.
        assertEquals("background", background.name);
        assertEquals(background.bitmap.getWidth(), background.bitmap.getHeight());
        // The background bitmap is kept smaller than the canvas, and its drawn width of 640
        // stretches it.
        assertTrue(background.bitmap.getWidth() < 640);
        assertEquals(640f, background.width, 0);
        // A movable copy, centred at 95%.
        assertEquals("foreground", foreground.name);
        // A separate bitmap, so effects on the foreground leave the hidden original intact.
        assertNotSame(original.bitmap, foreground.bitmap);
        assertEquals(480, foreground.bitmap.getWidth());
        assertEquals(0.95f, foreground.scale, 0);
        // (640 − 480) / 2 = 80 centres the 480-wide bitmap across the 640 canvas; its 640 height
        // leaves posY at 0.
        assertEquals(80f, foreground.posX, 0);
        assertEquals(0f, foreground.posY, 0);
        assertTrue(foreground.isSelectable());
    }

    private LayerEffectsFragment effectsTab(int index) {
        // Idles so the fragment transaction commits before the lookup; casting fails for tabs 1
        // and 4, which hold other fragment types.
        editor.tabLayout.getChildAt(index).performClick();
        idle();
        return (LayerEffectsFragment) tab(index);
    }

    @Test
    public void eachTabShowsItsFragmentAndTheTabSurvivesRecreation() throws Exception {
        LayerStack stack = open();
        // Tab order: 0 backgrounds, 1 emoji, 2 filters, 3 overlays, 4 text.
        LayerEffectsFragment backgrounds = effectsTab(0);
        assertEquals("original", backgrounds.srcLayer);
        assertEquals("background", backgrounds.dstLayer);
        // Background styles apply in place, without a detail screen, unlike filters.
        assertFalse(backgrounds.details);
        assertEquals("blurry", backgrounds.adapter.items.get(0).getName());
        editor.tabLayout.getChildAt(1).performClick();
        assertTrue(tab(1) instanceof EmojiFragment);
        LayerEffectsFragment filters = effectsTab(2);
        assertEquals("foreground", filters.dstLayer);
        assertTrue(filters.details);
        assertEquals("reset", filters.adapter.items.get(0).getName());
        editor.tabLayout.getChildAt(4).performClick();
        assertTrue(tab(4) instanceof TextLayerEditorFragment);
        LayerEffectsFragment overlays = effectsTab(3);
        assertEquals("overlay_flowers", overlays.adapter.items.get(0).getName());
        ViewGroup container = editor.findViewById(R.id.fragmentContainer);
        // Switching tabs leaves only the current fragment's view in the container.
        assertEquals(1, container.getChildCount());
        assertTrue(editor.tabLayout.getChildAt(3).isSelected());
        assertFalse(editor.tabLayout.getChildAt(4).isSelected());

        controller.recreate();
        editor = controller.get();
        idle();
        // The same tab with a fragment made anew, the states kept for the others, the same image.
        assertEquals(3, editor.fragmentHandler.currentIndex);
        assertTrue(editor.tabLayout.getChildAt(3).isSelected());
        assertNotSame(overlays, tab(3));
        assertEquals("overlay_flowers", ((LayerEffectsFragment) tab(3)).adapter.items.get(0).getName());
        // The text tab's state is kept under its tag even though it is not shown.
        assertTrue(editor.fragmentHandler.savedStates.containsKey("SimpleFragmentHandler.Fragment4"));
        assertEquals(1, ((ViewGroup) editor.findViewById(R.id.fragmentContainer)).getChildCount());
        // The stack is held statically, so recreation reuses it rather than reloading the image.
        assertSame(stack, LayerUpdater.instance.layerStack);
    }

    /** A finger taps the shown gallery's item at the position; gives the item's title. */
    private String tapEffect(int position) {
        HorizontalListView gallery = editor.findViewById(app.res.R.id.effectsGallery);
        // Only visible items have child views, so the adapter position is shifted by the first
        // visible position.
        View item = gallery.getChildAt(position - gallery.firstPosition);
        // Horizontal centre of the item; y = 40 stays within the gallery row.
        float x = (item.getLeft() + item.getRight()) / 2f;
        // A down and an up at one spot with 20 ms between them make a tap.
        touch(gallery, MotionEvent.ACTION_DOWN, x, 40);
        touch(gallery, MotionEvent.ACTION_UP, x, 40);
        return ((TextView) item.findViewById(app.res.R.id.titleView)).getText().toString();
    }

    @Test
    public void backgroundTabAppliesAStyleToTheBackgroundLayer() throws Exception {
        ImageLayer background = open().findLayer("background");
        assertEquals("White", tapEffect(2));
        // While the style is applied, its progress shows as this fragment's dialog.
        EffectDetailFragment apply = (EffectDetailFragment) editor.getSupportFragmentManager().findFragmentByTag(EffectDetailFragment.class.getName());
        assertTrue(apply.getDialog().isShowing());
        // Waits up to 10 s for the apply task, then idles so the result reaches the layer.
        apply.task.future.get(10, TimeUnit.SECONDS);
        idle();
        // White, stretched over the canvas; no detail screen.
        assertEquals(0xFFFFFFFF, background.bitmap.getPixel(0, 0));
        assertEquals(640f, background.width, 0);
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(EffectDetailFragment.class.getName()));
        // No detail screen was started for a background style.
        assertNull(shadowOf(editor).getNextStartedActivity());
    }

    @Test
    public void filterAndOverlayTapsOpenTheDetailScreenForTheForeground() throws Exception {
        LayerStack stack = open();
        effectsTab(2);
        assertEquals("Original", tapEffect(0));
        idle();
        // Started for a result, so the effect screen's answer returns to the editor.
        Intent detail = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(ImageEffectActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("reset", ((ImageEffects.Effect) detail.getSerializableExtra("effect")).getName());
        // No source layer: the effect works on a fresh copy of the original, as the block below
        // shows.
        assertNull(detail.getStringExtra("sourceLayer"));
        assertEquals("foreground", detail.getStringExtra("backgroundLayer"));
        assertNull(editor.getSupportFragmentManager().findFragmentByTag(EffectDetailFragment.class.getName()));

        // OK there puts a fresh copy of the hidden original on the foreground.
        ImageLayer original = stack.findLayer("original");
        ImageLayer foreground = stack.findLayer("foreground");
        Bitmap filtered = foreground.bitmap;
        // The effect screen is built from the very intent the editor sent; its pending apply is
        // reachable through a static.
        ImageEffectActivity screen = Robolectric.buildActivity(ImageEffectActivity.class, detail).setup().get();
        screen.findViewById(app.effects.core.R.id.okButton).performClick();
        ImageEffectActivity.pendingApply.task.future.get(10, TimeUnit.SECONDS);
        idle();
        assertNotSame(filtered, foreground.bitmap);
        assertNotSame(original.bitmap, foreground.bitmap);
        // Same width as the original, so the copy is the original's size and not a cropped or
        // scaled one.
        assertEquals(original.bitmap.getWidth(), foreground.bitmap.getWidth());

        // The overlays, dragged along to the fifth.
        effectsTab(3);
        HorizontalListView gallery = editor.findViewById(app.res.R.id.effectsGallery);
        // Down at 300, then moves to 260, 220, … 20 in 40 px steps, a 280 px drag in total.
        touch(gallery, MotionEvent.ACTION_DOWN, 300, 40);
        for (int x = 260; x >= 20; x -= 40) {
            touch(gallery, MotionEvent.ACTION_MOVE, x, 40);
        }
        // Held still before lifting: no fling.
        SystemClock.sleep(200);
        touch(gallery, MotionEvent.ACTION_MOVE, 20, 40);
        touch(gallery, MotionEvent.ACTION_UP, 20, 40);
        idle();
        // 300 − 20 = 280, the full drag distance with no extra from a fling.
        assertEquals(280, gallery.offset);
        // After scrolling, item 4 has a view; tapEffect subtracts the first visible position to
        // find it.
        assertEquals("Filmstrip", tapEffect(4));
        idle();
        detail = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals("overlay_filmstrip", ((ImageEffects.Effect) detail.getSerializableExtra("effect")).getName());
        assertEquals("foreground", detail.getStringExtra("backgroundLayer"));
    }

    /** The action bar button with this title. */
    private View action(String title) {
        // Idles first so the action bar's views exist; the buttons are found by content
        // description, and a missing title throws.
        idle();
        ArrayList<View> found = new ArrayList<>();
        editor.getWindow().getDecorView().findViewsWithText(found, title, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
        return found.get(0);
    }

    @Test
    public void saveAsksForStorageThenWritesAJpeg() throws Exception {
        open();
        action("Save").performClick();
        ShadowActivity.PermissionsRequest request = shadowOf(editor).getLastRequestedPermission();
        // Save asks for the storage permission before writing anything.
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_DENIED});
        // On denial only a toast appears.
        assertEquals("Saving needs access to the storage", ShadowToast.getTextOfLatestToast());

        // Granted: the stack is rendered and written through the media store.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        editor.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[] {PackageManager.PERMISSION_GRANTED});
        // Running as a plain save: the menu shows its spinner for it.
        assertEquals(1, EditorDelegate.helper.pendingUri.task.state);
        EditorDelegate.helper.pendingUri.task.future.get(10, TimeUnit.SECONDS);
        idle();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        // The first broadcast asks the media scanner about the saved image and carries its media
        // store URI.
        Intent scan = shadowOf(editor.getApplication()).getBroadcastIntents().get(0);
        assertEquals(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, scan.getAction());
        try (Cursor row = editor.getContentResolver().query(scan.getData(), null, null, null, null)) {
            row.moveToFirst();
            assertEquals("image/jpeg", row.getString(row.getColumnIndex(MediaStore.Images.Media.MIME_TYPE)));
            assertTrue(row.getString(row.getColumnIndex(MediaStore.Images.Media.DISPLAY_NAME)).matches("SquarePhotos-\\d+\\.jpg"));
        }
        try (InputStream in = editor.getContentResolver().openInputStream(scan.getData())) {
            // The rendered stack is written at the canvas width of 640.
            assertEquals(640, BitmapFactory.decodeStream(in).getWidth());
        }
        assertFalse(editor.isFinishing());
        // The Save button is back after the task finishes.
        assertNotNull(action("Save"));
    }

    @Test
    public void shareWritesTheCacheJpegAndSendsItsContentUri() throws Exception {
        open();
        action("Share").performClick();
        // State 3 marks a share.
        assertEquals(3, EditorDelegate.helper.pendingUri.task.state);
        // Finished while the editor is paused, the share waits for it to come back.
        controller.pause();
        EditorDelegate.helper.pendingUri.task.future.get(10, TimeUnit.SECONDS);
        idle();
        assertNull(shadowOf(editor).getNextStartedActivity());
        controller.resume();
        Intent chooser = shadowOf(editor).getNextStartedActivity();
        assertEquals(ShareActivity.class.getName(), chooser.getComponent().getClassName());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // Lets the receiving app read the content URI.
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        assertEquals("My picture", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(editor.getString(R.string.app_link)));
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        // A FileProvider URI for the cache file checked on disk below.
        assertEquals("content://com.zalnonex.square.fileprovider/images/photo.jpg", uri.toString());
        try (InputStream in = editor.getContentResolver().openInputStream(uri)) {
            Bitmap shared = BitmapFactory.decodeStream(in);
            assertEquals(640, shared.getWidth());
            assertEquals(640, shared.getHeight());
        }
        assertTrue(new File(editor.getCacheDir(), "images/photo.jpg").isFile());
        // Sending reports an emoji count of 0 for an image with no stickers.
        assertTrue(EventTracker.events.contains("emoji/emoji_count/send/0"));
        assertNotNull(action("Share"));
    }

    private AlertDialog leaveDialog() {
        // Idles so the dialog fragment has been added or removed before the lookup.
        idle();
        LeaveConfirmDialog confirm = (LeaveConfirmDialog) editor.getSupportFragmentManager().findFragmentByTag(LeaveConfirmDialog.TAG);
        // Null once the fragment is gone, as after a cancel.
        return confirm == null ? null : (AlertDialog) confirm.getDialog();
    }

    @Test
    public void upAndBackAskBeforeLeavingUnlessTurnedOff() throws Exception {
        open();
        editor.onBackPressed();
        AlertDialog ask = leaveDialog();
        assertTrue(ask.isShowing());
        assertEquals(editor.getString(app.res.R.string.reallyWantToLeave), shadowOf(ask).getMessage().toString());
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(leaveDialog());
        assertFalse(editor.isFinishing());

        // The up button goes through the same confirmation as back.
        shadowOf(editor).clickMenuItem(android.R.id.home);
        leaveDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(editor.isFinishing());

        // Turned off in the preferences: back leaves at once.
        PreferenceManager.getDefaultSharedPreferences(editor).edit()
                .putBoolean(editor.getString(app.res.R.string.pref_key_ask_before_leave), false).commit();
        // A new activity from the same intent, which reads the preference on back.
        open();
        editor.onBackPressed();
        assertNull(leaveDialog());
        assertTrue(editor.isFinishing());
    }

    @Test
    public void menuOpensPreferences() throws Exception {
        open();
        // Preferences is the third item of the options menu, after Save and Share.
        MenuItem preferences = shadowOf(editor).getOptionsMenu().getItem(2);
        assertEquals("Preferences", preferences.getTitle().toString());
        ((MenuItemImpl) preferences).invoke();
        assertEquals(ImagePreferenceActivity.class.getName(),
                shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    private TextLayerEditorFragment textTab() {
        editor.tabLayout.getChildAt(4).performClick();
        idle();
        return (TextLayerEditorFragment) tab(4);
    }

    /** Opens the emoji tab: its picker's grid. */
    private GridView emojiGrid() {
        editor.tabLayout.getChildAt(1).performClick();
        idle();
        // The picker is the first child of the frame and its grid the picker's first child.
        ViewGroup picker = (ViewGroup) ((ViewGroup) editor.findViewById(R.id.frame)).getChildAt(0);
        return (GridView) picker.getChildAt(0);
    }

    /** Save, with the storage permission granted: gives the analytics events it sent. */
    private String saveWithGrant() throws Exception {
        // Granted up front so Save writes at once.
        shadowOf(editor.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Cleared so the returned events are only this save's; the string also serves as the
        // assertion message.
        EventTracker.events.clear();
        action("Save").performClick();
        EditorDelegate.helper.pendingUri.task.future.get(10, TimeUnit.SECONDS);
        idle();
        assertEquals("Image saved", ShadowToast.getTextOfLatestToast());
        return EventTracker.events.toString();
    }

    @Test
    public void textTabAddsACentredLayerThatSaveDrawsAndReports() throws Exception {
        LayerStack stack = open();
        TextLayerEditorFragment text = textTab();
        text.inputView.setText("Hi");
        idle();
        // The text layer follows the original, background and foreground layers.
        TextLayer layer = (TextLayer) stack.layers.get(3);
        assertEquals("text", layer.name);
        // 640 / 2 = 320: the new layer is centred on the canvas.
        assertEquals(320f, layer.posX, 0);
        assertEquals(320f, layer.posY, 0);
        assertSame(layer, text.layerView.getSelectedLayer());
        // The second button opens a font list; item 2 is the one the events below report as Serif.
        text.buttonsLayout.getChildAt(1).performClick();
        idle();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 2, 2);

        // Drawn for the JPEG in full quality: a 384 px text is capped at 240 there (128 on screen).
        layer.setScale(6);
        String events = saveWithGrant();
        // The cap applies while drawing for the JPEG, so it is read after the save.
        assertEquals(240f, layer.textPaint.getTextSize(), 0);
        assertTrue(events, events.contains("font_family/save/Serif/1"));
        assertTrue(events, events.contains("font_category/save/SERIF/1"));
        assertTrue(events, events.contains("emoji/emoji_count/save/0"));
    }

    @Test
    public void emojiTabAddsStickersThatSaveAndShareCarryAndCount() throws Exception {
        LayerStack stack = open();
        GridView grid = emojiGrid();
        // Two of the first emoji and one of the second; every matching grid cell clicked adds a
        // layer.
        for (String emoji : new String[] {"\u2b50", "\uD83D\uDE00", "\u2b50"}) {
            for (int i = 0; i < grid.getAdapter().getCount(); i++) {
                if (((Emojicon) grid.getAdapter().getItem(i)).emoji.equals(emoji)) {
                    grid.performItemClick(null, i, i);
                }
            }
        }
        // 3 image layers plus 3 stickers = 6.
        assertEquals(6, stack.layers.size());
        ImageLayer star = (ImageLayer) stack.layers.get(3);
        assertEquals("emoji_\u2b50", star.name);
        // A 260 px rendering of its SVG, shown 5/32 of the canvas wide, wholly inside it.
        assertEquals(260, star.bitmap.getWidth());
        // 640 × 5 / 32 = 100.
        assertEquals(100f, star.width, 0);
        // 540 = 640 − 100, so the whole 100-wide sticker lies inside the canvas.
        assertTrue(star.posX >= 0 && star.posX < 540 && star.posY >= 0 && star.posY < 540);
        assertTrue(star.selectable && star.removable && star.boundsIgnoreRotation);
        // The emoji tab's canvas shows the same stack object.
        assertSame(stack, ((EmojiFragment) tab(1)).layerView.getImage());

        // Drawn for the JPEG where it was placed.
        String events = saveWithGrant();
        // After the save's draw, the bounds span the sticker's 100 px from its position.
        assertEquals(star.posX + 100, star.bounds.right, 0.01f);
        assertEquals(star.posY + 100, star.bounds.bottom, 0.01f);
        assertTrue(events, events.contains("emoji/emoji_count/save/3"));
        assertTrue(events, events.contains("emoji/save/\u2b50/1"));
        assertTrue(events, events.contains("emoji/group_save/\u2b50\u2b50\uD83D\uDE00/3"));
        assertFalse(events, events.contains("font_family"));
        action("Share").performClick();
        EditorDelegate.helper.pendingUri.task.future.get(10, TimeUnit.SECONDS);
        // The share reports the same three stickers under its send event.
        assertTrue(EventTracker.events.contains("emoji/emoji_count/send/3"));
    }

    /** One touch event with a finger at each x, y pair. */
    private static void touch(View view, int action, float... xy) {
        // Pairs are read as x, y; an odd trailing value is ignored.
        int count = xy.length / 2;
        MotionEvent.PointerProperties[] properties = new MotionEvent.PointerProperties[count];
        MotionEvent.PointerCoords[] coords = new MotionEvent.PointerCoords[count];
        for (int i = 0; i < count; i++) {
            properties[i] = new MotionEvent.PointerProperties();
            // Pointer ids 0, 1, … follow argument order, so index and id agree.
            properties[i].id = i;
            coords[i] = new MotionEvent.PointerCoords();
            coords[i].x = xy[2 * i];
            coords[i].y = xy[2 * i + 1];
            coords[i].pressure = 1;
            coords[i].size = 1;
        }
        // Down time and event time are both now; the trailing zeros and ones are meta state,
        // button state, x and y precision, device id, edge flags, source and flags.
        long now = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, count, properties, coords, 0, 0, 1, 1, 0, 0, 0, 0));
        // The gap keeps consecutive events apart in time, as a real finger's are.
        SystemClock.sleep(20);
    }

    @Test
    public void pinchScalesTheForeground() throws Exception {
        ImageLayer foreground = open().findLayer("foreground");
        LayerImageView canvas = ((LayerEffectsFragment) tab(0)).layerView;
        // The screen shows a frame, which places the layers.
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
        float cx = canvas.getWidth() / 2f;
        float cy = canvas.getHeight() / 2f;
        // A pointer action carries the changing pointer's index in its upper bits; here it is
        // pointer 1, the second finger.
        int second = MotionEvent.ACTION_POINTER_DOWN | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        int secondUp = MotionEvent.ACTION_POINTER_UP | (1 << MotionEvent.ACTION_POINTER_INDEX_SHIFT);
        // Two fingers spread apart over the layer: it is selected and grows.
        touch(canvas, MotionEvent.ACTION_DOWN, cx - 50, cy);
        touch(canvas, second, cx - 50, cy, cx + 50, cy);
        // Spacing grows from 100 to 300 px in steps of 30, three times the start, well past the
        // 1.2 checked.
        for (int d = 60; d <= 150; d += 15) {
            touch(canvas, MotionEvent.ACTION_MOVE, cx - d, cy, cx + d, cy);
        }
        touch(canvas, secondUp, cx - 150, cy, cx + 150, cy);
        touch(canvas, MotionEvent.ACTION_UP, cx - 150, cy);
        assertSame(foreground, canvas.getSelectedLayer());
        assertTrue(foreground.scale > 1.2f);
    }

    private static void draw(LayerImageView canvas) {
        canvas.draw(new Canvas(Bitmap.createBitmap(canvas.getWidth(), canvas.getHeight(), Bitmap.Config.ARGB_8888)));
    }

    /** A one-finger drag through the given screen points; a single point is a tap. */
    private static void drag(LayerImageView canvas, float... xy) {
        touch(canvas, MotionEvent.ACTION_DOWN, xy[0], xy[1]);
        for (int i = 2; i < xy.length; i += 2) {
            touch(canvas, MotionEvent.ACTION_MOVE, xy[i], xy[i + 1]);
        }
        touch(canvas, MotionEvent.ACTION_UP, xy[xy.length - 2], xy[xy.length - 1]);
    }

    /**
     * Maps a point in image coordinates to screen coordinates through the canvas's current matrix.
     */
    private static float[] onScreen(LayerImageView canvas, float x, float y) {
        float[] point = {x, y};
        canvas.getImageToScreenMatrix().mapPoints(point);
        return point;
    }

    @Test
    public void oneFingerSelectsMovesTransformsAndRemovesLayers() throws Exception {
        LayerStack stack = open();
        emojiGrid().performItemClick(null, 0, 0);
        ImageLayer sticker = (ImageLayer) stack.layers.get(3);
        // With the 100-wide sticker at (20, 20), it spans 20 to 120 and its centre is at (70, 70).
        sticker.setPosition(20, 20);
        LayerImageView canvas = ((EmojiFragment) tab(1)).layerView;
        draw(canvas);
        // A tap at (10, 10) misses the sticker and leaves nothing selected.
        drag(canvas, onScreen(canvas, 10, 10));
        assertNull(canvas.getSelectedLayer());
        float[] centre = onScreen(canvas, 70, 70);
        float[] moved = onScreen(canvas, 120, 100);
        // Dragging the centre from (70, 70) to (120, 100) moves it by (50, 30), from (20, 20) to
        // (70, 50).
        drag(canvas, centre[0], centre[1], moved[0], moved[1]);
        assertSame(sticker, canvas.getSelectedLayer());
        assertEquals(70f, sticker.posX, 0.01f);
        assertEquals(50f, sticker.posY, 0.01f);

        // The transform icon, at the bottom right, dragged twice as far out, then a quarter turn.
        draw(canvas);
        // canvas.bounds holds the selected layer's on-screen frame after the draw.
        float cx = canvas.bounds.centerX();
        float cy = canvas.bounds.centerY();
        float dx = canvas.bounds.right - cx;
        float dy = canvas.bounds.bottom - cy;
        // From the corner (dx, dy) the drag goes to (2dx, 2dy), doubling the distance for scale 2,
        // then to (−2dy, 2dx), the same vector turned a quarter for rotation 90.
        drag(canvas, cx + dx, cy + dy, cx + 2 * dx, cy + 2 * dy, cx - 2 * dy, cy + 2 * dx);
        assertEquals(2f, sticker.scale, 0.01f);
        assertEquals(90f, sticker.rotation, 0.01f);

        // The close icon, at the top left, removes it.
        draw(canvas);
        // A tap exactly on the top-left corner hits the close icon.
        drag(canvas, canvas.bounds.left, canvas.bounds.top);
        assertFalse(stack.layers.contains(sticker));
        assertNull(canvas.getSelectedLayer());

        // A tapped text layer is the text tab's again.
        TextLayerEditorFragment text = textTab();
        text.inputView.setText("Hi");
        idle();
        // OK finishes the text edit and empties the input.
        editor.findViewById(R.id.okButton).performClick();
        idle();
        assertEquals("", text.inputView.getText().toString());
        // Glyph outlines are empty in Robolectric's legacy graphics: the bounds a draw would give.
        TextLayer layer = (TextLayer) stack.layers.get(3);
        layer.bounds.set(290, 300, 350, 340);
        // A tap at (320, 320) lands within the bounds set above.
        drag(text.layerView, onScreen(text.layerView, 320, 320));
        idle();
        assertSame(layer, text.layerView.getSelectedLayer());
        // Selecting the text layer puts its text back into the input for editing.
        assertEquals("Hi", text.inputView.getText().toString());
    }
}
