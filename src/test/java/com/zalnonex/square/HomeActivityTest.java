/*
 * Drives the launcher activity under Robolectric by clicking its buttons, answering the activities
 * it starts, and checking which screen opens next and what gets stored. Helpers build the activity
 * through setup (create, start, resume), write small PNG files into the app cache to stand for
 * photos, and hand a RESULT_OK back for a started intent. Started intents queue up on the
 * activity's shadow, so each getNextStartedActivity call takes the oldest one. Work done off the
 * main thread is reached by idling the main looper. Some tests rely on state that outlives one
 * activity instance: the banner's static last-shown time, and whatever records that the exit
 * prompt was answered.
 */
package com.zalnonex.square;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.facebook.FacebookAlbumsActivity;
import com.zalnonex.image.ImagePreferenceActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

import ads.core.ScmFeature;
import app.imagepick.storage.LastImage;
import lib.core.MoreAppsScreen;
import vw.SCMView;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    /**
     * Robolectric's application; its cache directory holds every image these tests write.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, idling the main looper each
     * round so results posted from background threads get handled.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Checked again after the loop so a timeout fails the test instead of falling through.
        assertTrue(done.getAsBoolean());
    }

    /** The launcher, started and resumed. */
    private static HomeActivity open() {
        return Robolectric.buildActivity(HomeActivity.class).setup().get();
    }

    /**
     * Always writes a 40x30 lossless PNG, whatever extension the name has; a name with a directory
     * in it needs that directory to exist already, since nothing here creates it.
     */
    private File image(String name) throws Exception {
        File file = new File(app.getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    private static Intent editorStarted(HomeActivity home) {
        // Takes the oldest queued intent, so a preceding started activity that was not consumed
        // would make this assertion fail.
        Intent editor = shadowOf(home).getNextStartedActivity();
        assertEquals(SquareEditorActivity.class.getName(), editor.getComponent().getClassName());
        return editor;
    }

    /** The started activity answers RESULT_OK with this data (none when null). */
    private static void answer(HomeActivity home, Intent started, Uri data) {
        // The result is routed to onActivityResult under the request code used when the given
        // intent was started; a null data URI sends no result intent at all.
        shadowOf(home).receiveResult(started, HomeActivity.RESULT_OK, data == null ? null : new Intent().setData(data));
    }

    /** The home screen's banner once its load is done. */
    private static SCMView loaded(HomeActivity home) throws Exception {
        SCMView banner = home.findViewById(R.id.ad_view);
        // A null loadTask means no load is pending; otherwise this waits up to five seconds for it
        // and then idles so its main-thread completion runs.
        if (banner.loadTask != null) {
            banner.loadTask.future.get(5, TimeUnit.SECONDS);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return banner;
    }

    private static LastImage lastImage(HomeActivity home) {
        // Null when nothing has been stored.
        return home.actionHandler.store.loadLastImage();
    }

    @Test
    public void homeShowsItsFourButtons() {
        HomeActivity home = open();
        // Parallel arrays: ids[i] must show words[i].
        int[] ids = {R.id.cameraButton, R.id.galleryButton, R.id.facebookButton, R.id.freeAppsButton};
        String[] words = {"Camera", "Gallery", "Facebook", "Free apps"};
        for (int i = 0; i < ids.length; i++) {
            TextView button = home.findViewById(ids[i]);
            assertEquals(words[i], button.getText().toString());
            // isShown also requires every ancestor to be visible and the view to be attached.
            assertTrue(button.isShown());
        }
    }

    @Test
    public void cameraWritesToAFileProviderUriAndItsResultOpensTheEditorOnThePhoto() throws Exception {
        HomeActivity home = open();
        home.findViewById(R.id.cameraButton).performClick();
        Intent capture = shadowOf(home).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        Uri output = capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The content URI handed to the camera, not a file path, so the camera app can write into
        // the app's private cache.
        assertEquals("content://com.zalnonex.square.fileprovider/images/temp_photo.jpg", output.toString());

        // No photo written: nothing opens.
        answer(home, capture, null);
        assertNull(shadowOf(home).getNextStartedActivity());

        // The camera app has written the photo to the file behind the output URI.
        File photo = image("images/temp_photo.jpg");
        // The same capture intent is answered again; now that the file exists, the editor opens on
        // its file URI rather than on the content URI given to the camera.
        answer(home, capture, null);
        assertEquals(Uri.fromFile(photo), editorStarted(home).getData());
    }

    @Test
    public void galleryResultOpensTheEditorAndBecomesTheLastImage() throws Exception {
        HomeActivity home = open();
        home.findViewById(R.id.galleryButton).performClick();
        Intent chooser = shadowOf(home).getNextStartedActivity();
        // The picker is wrapped in a chooser, so the real request is read from EXTRA_INTENT.
        Intent pick = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        Uri picked = Uri.fromFile(image("picked.png"));
        // Answered through the chooser intent, since that is the one actually started.
        answer(home, chooser, picked);
        assertEquals(picked, editorStarted(home).getData());
        // Stored as the URI's string form.
        assertEquals(picked.toString(), lastImage(home).imageUri);
    }

    @Test
    public void lastImageShowsAsAThumbnailOnResumeAndATapReopensIt() throws Exception {
        // The controller is kept so pause and resume can be driven later to reload the thumbnail.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        HomeActivity home = controller.get();
        View label = home.findViewById(R.id.lastImageLabel);
        assertEquals(View.GONE, home.lastImageView.getVisibility());
        assertEquals(View.GONE, label.getVisibility());

        Uri picked = Uri.fromFile(image("last.png"));
        home.findViewById(R.id.galleryButton).performClick();
        answer(home, shadowOf(home).getNextStartedActivity(), picked);
        // Consumes the gallery's editor launch so the later check sees only the thumbnail tap's
        // launch.
        editorStarted(home);
        controller.pause().resume();
        // The thumbnail loads asynchronously on resume, hence the wait.
        await(() -> home.lastImageView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, label.getVisibility());
        assertNotNull(home.lastImageView.getDrawable());

        home.lastImageView.performClick();
        assertEquals(picked, editorStarted(home).getData());
    }

    @Test
    public void anHttpUriOpensTheEditorButIsReportedAndNotStored() throws Exception {
        HomeActivity home = open();
        home.findViewById(R.id.galleryButton).performClick();
        Uri remote = Uri.parse("https://example.com/photo.jpg");
        answer(home, shadowOf(home).getNextStartedActivity(), remote);

        assertEquals(remote, editorStarted(home).getData());
        assertNull(lastImage(home));
        // ShadowLog collects every log call, matched here by message prefix.
        assertTrue(ShadowLog.getLogs().stream().anyMatch(
                log -> log.msg.startsWith("Remote images should be stored locally")));
    }

    @Test
    public void facebookOpensTheAlbumsScreen() {
        HomeActivity home = open();
        home.findViewById(R.id.facebookButton).performClick();
        Intent albums = shadowOf(home).getNextStartedActivity();
        assertEquals(FacebookAlbumsActivity.class.getName(), albums.getComponent().getClassName());
    }

    @Test
    public void freeAppsOpensThePromoScreen() {
        HomeActivity home = open();
        home.findViewById(R.id.freeAppsButton).performClick();
        Intent promo = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreAppsScreen.class.getName(), promo.getComponent().getClassName());
    }

    @Test
    public void backShowsTheExitPromptFirstThenTheExitAdAndFinishesWhenEitherCloses() {
        HomeActivity home = open();
        home.onBackPressed();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Leave the app?", shadowOf(prompt).getMessage().toString());
        assertFalse(home.isFinishing());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The finish is posted, so the looper must run before isFinishing turns true.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());

        // Answered once: the exit ad comes now.
        HomeActivity next = open();
        next.onBackPressed();
        AlertDialog ad = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Ad", shadowOf(ad).getMessage().toString());
        assertFalse(next.isFinishing());
        ad.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(next.isFinishing());
    }

    @Test
    public void menuOpensPreferences() {
        HomeActivity home = open();
        // A RoboMenu lets the options menu be built and clicked without an action bar.
        RoboMenu menu = new RoboMenu(home);
        home.onCreateOptionsMenu(menu);
        assertEquals("Preferences", menu.getItem(0).getTitle().toString());
        ((RoboMenuItem) menu.getItem(0)).click();
        Intent prefs = shadowOf(home).getNextStartedActivity();
        assertEquals(ImagePreferenceActivity.class.getName(), prefs.getComponent().getClassName());
    }

    @Test
    public void bannerShowsThePromoRowWhoseMoreOpensThePromoScreenWithinTheCap() throws Exception {
        // Resets the static cap time so an earlier test's banner cannot hold back the promo row.
        ScmFeature.lastShownTime = 0;
        HomeActivity home = open();
        SCMView banner = loaded(home);

        assertTrue(home.listeners.contains(banner));
        LinearLayout row = (LinearLayout) banner.getChildAt(0);
        // Index path into the row: child 0 holds the title at its child 1, child 2 holds the More
        // button.
        assertEquals("App 1", ((TextView) ((LinearLayout) row.getChildAt(0)).getChildAt(1)).getText().toString());
        ((Button) ((RelativeLayout) row.getChildAt(2)).getChildAt(0)).performClick();
        Intent promo = shadowOf(home).getNextStartedActivity();
        assertEquals(MoreAppsScreen.class.getName(), promo.getComponent().getClassName());
        assertEquals("scmfeatv2", promo.getStringExtra(MoreAppsScreen.EXTRA_SOURCE));

        // A home screen opened within the cap shows no promo row.
        HomeActivity again = open();
        // The first banner's showing set the cap time, so this one loads with no children.
        assertEquals(0, loaded(again).getChildCount());
    }
}
