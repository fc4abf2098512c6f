/*
 * Runs the photo picker end to end under Robolectric against a folder tree that
 * GraphServer.PROPERTY points to. Each test logs in through the albums screen and opens an album's
 * photo grid, then checks paging, retry, picking, logout or error handling. Results can arrive
 * only after several looper turns, so the helpers poll with await while idling the main looper.
 * Activities that the screens start for a result are built by hand, and their results are fed back
 * through receiveResult.
 */
package com.appspot.swisscodemonkeys.facebook;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;

import app.facebook.login.PhotoListLoader;
import com.zalnonex.square.R;
import com.facebook.AccessToken;
import com.facebook.FacebookActivity;
import com.facebook.GraphServer;
import com.facebook.login.LoginManager;

import java.io.File;
import java.nio.file.Files;
import java.util.function.BooleanSupplier;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FacebookPickerTest {
    /**
     * TemporaryFolder deletes the tree after each test, so a rename made by one test never reaches
     * the next.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();
    /**
     * The Beach album folder, kept as a field so the retry test can rename it away and back.
     */
    File beach;

    @Before
    public void makeFolder() throws Exception {
        // Every test starts logged out, so loggedInAlbums always sees the login request come
        // first.
        LoginManager.getInstance().logOut();
        File root = tmp.newFolder("fb");
        beach = new File(root, "Beach");
        beach.mkdir();
        // Writes thirty files, p00.jpg to p29.jpg, whose third byte is the index. So p02.jpg holds
        // {1, 2, 2}, which the pick test reads back.
        for (int i = 0; i < 30; i++) {
            Files.write(new File(beach, String.format("p%02d.jpg", i)).toPath(), new byte[]{1, 2, (byte) i});
        }
        // This album holds only a text file. The albums test expects exactly two entries, so this
        // album must not be listed.
        new File(root, "Empty").mkdir();
        Files.write(new File(root, "Empty/notes.txt").toPath(), new byte[]{1});
        // The error test later overrides this property with a folder that does not exist.
        System.setProperty(GraphServer.PROPERTY, root.getPath());
    }

    /**
     * Polls up to 500 times with 10 ms sleeps, about five seconds, and idles the main looper each
     * round so posted callbacks run. The final assert fails the test if the condition never became
     * true.
     */
    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** Starts the albums screen as the home screen does and answers its login. */
    static FacebookAlbumsActivity loggedInAlbums() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FacebookAlbumsActivity.class);
        FacebookAlbumsActivity albums = Robolectric.buildActivity(FacebookAlbumsActivity.class, intent).setup().get();
        // The albums screen must request login as its next started-for-result activity.
        ShadowActivity.IntentForResult login = shadowOf(albums).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), login.intent.getComponent().getClassName());
        // Built from the same intent, FacebookActivity must already be finishing. Its result code
        // and intent are then handed to the albums screen as the login answer.
        Activity facebook = Robolectric.buildActivity(FacebookActivity.class, login.intent).setup().get();
        assertTrue(facebook.isFinishing());
        shadowOf(albums).receiveResult(login.intent, shadowOf(facebook).getResultCode(), shadowOf(facebook).getResultIntent());
        return albums;
    }

    static View content(Activity activity) {
        // This is the view set with setContentView; albumList waits until it is a ListView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static ListView albumList(FacebookAlbumsActivity albums) throws Exception {
        await(() -> content(albums) instanceof ListView);
        return (ListView) content(albums);
    }

    /** Opens the Beach album from the list and waits for its first page. */
    static FacebookPhotosActivity openBeach(FacebookAlbumsActivity albums) throws Exception {
        // Position 1 is Beach, since Photos of You is listed first.
        albumList(albums).performItemClick(null, 1, 1);
        Intent intent = shadowOf(albums).getNextStartedActivityForResult().intent;
        FacebookPhotosActivity photos = Robolectric.buildActivity(FacebookPhotosActivity.class, intent).setup().get();
        // The first page shows 27 of the album's 30 photos. Waiting for it keeps the later scroll
        // checks from overlapping the first load.
        await(() -> loader(photos).getCount() == 27);
        return photos;
    }

    static PhotoListLoader loader(FacebookPhotosActivity photos) {
        // The grid's adapter is the page loader, so its count and state reflect what has been
        // fetched.
        return (PhotoListLoader) ((GridView) photos.findViewById(R.id.gridView)).getAdapter();
    }

    static void scrollToEnd(FacebookPhotosActivity photos) {
        GridView grid = photos.findViewById(R.id.gridView);
        // Selecting the last item reaches the end of the grid, and idling lets the grid's scroll
        // handling run.
        grid.setSelection(grid.getCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loginLeadsToTheAlbumsWithPhotosOfYouFirstAndOnlyAlbumsHoldingPhotos() throws Exception {
        ListView list = albumList(loggedInAlbums());
        assertNotNull(AccessToken.getCurrentAccessToken());
        assertEquals(2, list.getCount());
        assertEquals("Photos of You", ((FacebookAlbumsActivity.Album) list.getItemAtPosition(0)).name);
        FacebookAlbumsActivity.Album beach = (FacebookAlbumsActivity.Album) list.getItemAtPosition(1);
        assertEquals("Beach", beach.name);
        assertEquals(30, beach.photoCount);
    }

    @Test
    public void anAlbumOpensItsGridWhichLoadsTheNextPageOnScroll() throws Exception {
        FacebookPhotosActivity photos = openBeach(loggedInAlbums());
        assertEquals("Beach", photos.getTitle().toString());
        // state reads 0 after the first page and 1 once all 30 photos are in.
        assertEquals(0, loader(photos).state);
        scrollToEnd(photos);
        await(() -> loader(photos).getCount() == 30);
        assertEquals(1, loader(photos).state);
    }

    @Test
    public void aFailedPageShowsARetryRowWhoseButtonLoadsItAgain() throws Exception {
        FacebookPhotosActivity photos = openBeach(loggedInAlbums());
        File moved = new File(beach.getParentFile(), "Moved");
        // With the album renamed away, the next page request fails. The rename must succeed, or
        // the test would check nothing.
        assertTrue(beach.renameTo(moved));
        scrollToEnd(photos);
        GridView grid = photos.findViewById(R.id.gridView);
        // After the failure, one extra item follows the 27 photos. That item, at position 27, is
        // the string retry.
        await(() -> grid.getCount() == 28 && "retry".equals(grid.getItemAtPosition(27)));
        // Scrolling again makes the retry row the last laid-out child.
        scrollToEnd(photos);
        View retryRow = grid.getChildAt(grid.getChildCount() - 1);
        // The album is restored before the click, so the retried request succeeds and all 30
        // photos appear.
        assertTrue(moved.renameTo(beach));
        retryRow.findViewById(R.id.retry).performClick();
        await(() -> grid.getCount() == 30);
    }

    @Test
    public void tappingAPhotoDownloadsItAndTheAlbumsScreenReturnsItsFileUri() throws Exception {
        FacebookAlbumsActivity albums = loggedInAlbums();
        FacebookPhotosActivity photos = openBeach(albums);
        GridView grid = photos.findViewById(R.id.gridView);
        // Position 2 is p02.jpg, whose bytes {1, 2, 2} are checked at the end.
        grid.performItemClick(null, 2, 2);
        await(photos::isFinishing);
        Intent picked = shadowOf(photos).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(photos).getResultCode());
        // The photos screen's result is handed back by hand. The albums screen must then finish
        // with its own result, which carries a file URI to the downloaded copy.
        shadowOf(albums).receiveResult(photos.getIntent(), Activity.RESULT_OK, picked);
        assertTrue(albums.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(albums).getResultCode());
        Uri uri = shadowOf(albums).getResultIntent().getData();
        assertEquals("file", uri.getScheme());
        assertArrayEquals(new byte[]{1, 2, 2}, Files.readAllBytes(new File(uri.getPath()).toPath()));
    }

    @Test
    public void logoutFromTheMenuClearsTheTokenAndClosesBothScreens() throws Exception {
        FacebookAlbumsActivity albums = loggedInAlbums();
        FacebookPhotosActivity photos = openBeach(albums);
        RoboMenu menu = new RoboMenu(photos);
        photos.onCreateOptionsMenu(menu);
        menu.findMenuItem("Log out").click();
        assertNull(AccessToken.getCurrentAccessToken());
        assertEquals("Logged out of Facebook", ShadowToast.getTextOfLatestToast());
        assertTrue(photos.isFinishing());
        // The albums screen gets the photos screen's result code with no data and must close as
        // well.
        shadowOf(albums).receiveResult(photos.getIntent(), shadowOf(photos).getResultCode(), null);
        assertTrue(albums.isFinishing());
    }

    @Test
    public void aGraphErrorShowsAToastAndClosesTheAlbumsScreen() throws Exception {
        // A path that does not exist makes the album request fail.
        System.setProperty(GraphServer.PROPERTY, new File(tmp.getRoot(), "missing").getPath());
        FacebookAlbumsActivity albums = loggedInAlbums();
        await(albums::isFinishing);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("There was an error loading your photos. "));
    }
}
