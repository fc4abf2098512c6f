/*
 * Lists the signed-in user's Facebook albums so one can be chosen. Once login is confirmed,
 * onAlreadyLoggedIn shows a loading layout and sends an asynchronous Graph API request for the
 * albums. Its callback either hands off to showError, which toasts and closes the activity, or to
 * showAlbums, which parses the JSON and replaces the content with a clickable list.
 * onActivityResult forwards a successful result that comes back under ALBUMS_REQUEST_CODE to this
 * activity's caller.
 */
package com.appspot.swisscodemonkeys.facebook;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import app.R;
import app.facebook.login.AlbumAdapter;
import app.facebook.login.AlbumClickListener;
import app.facebook.login.FacebookLoginActivity;

import logging.Log2;

import util.ThreadUtils;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FacebookAlbumsActivity extends FacebookLoginActivity {
	public static final String TAG = FacebookAlbumsActivity.class.getSimpleName();

	public static final int ALBUMS_REQUEST_CODE = ThreadUtils.nextId();

	/**
	 * One list row: photosPath is the Graph path the row opens, and coverPhotoUrl stays null when
	 * the album has no cover picture.
	 */
	public static class Album {
		public String name;
		public String photosPath;
		public String coverPhotoUrl;
		public int photoCount;
	}

	@Override
	public void onAlreadyLoggedIn() {
		setContentView(R.layout.scm_fb_loading);

		// Launch request to load all albums.
		Bundle params = new Bundle();
		// The nested cover_photo{...} selection puts picture inside each album's cover_photo
		// object, which is where showAlbums reads it.
		params.putString("fields", "id,name,count,cover_photo{id,link,picture},type");
		final FacebookAlbumsActivity that = this;
		GraphRequest albumsRequest = GraphRequest.newGraphPathRequest(AccessToken.getCurrentAccessToken(), "/me/albums", new GraphRequest.Callback() {
			@Override
			public void onCompleted(GraphResponse response) {
				// A null response leaves error null too, so showError falls back to its generic
				// message.
				FacebookRequestError error = response == null ? null : response.error;
				if (response == null || error != null) {
					showError(that, error);
				} else {
					showAlbums(that, response.rawResponse);
				}
			}
		});
		albumsRequest.parameters = params;
		albumsRequest.version = "v2.4";
		albumsRequest.executeAsync();
	}

	public static void showAlbums(FacebookAlbumsActivity activity, String jsonAlbums) {
		ArrayAdapter<Album> albumAdapter = new AlbumAdapter(activity, activity, 0);

		// Add an album for all photos of you.
		Album youAlbum = new Album();
		// This row is added first, so it always sits at the top, and it is kept although its
		// photoCount stays 0.
		youAlbum.name = "Photos of You";
		youAlbum.photosPath = "/me/photos";
		albumAdapter.add(youAlbum);

		// Add all albums.
		JSONException exception = null;
		try {
			JSONArray data = new JSONObject(jsonAlbums).getJSONArray("data");
			for (int i = 0; i < data.length(); i++) {
				// Each album is parsed in its own try, so a malformed entry is skipped while the
				// rest are still added; only the last exception is kept for logging.
				try {
					// Create an album.
					JSONObject jsonAlbum = data.getJSONObject(i);
					Album album = new Album();
					album.name = jsonAlbum.getString("name");
					album.photosPath = "/" + jsonAlbum.getString("id") + "/photos";
					// A missing count becomes 0, which keeps the album out of the list below. For
					// example, id 123 with count 5 is added with path /123/photos.
					album.photoCount = jsonAlbum.has("count") ? jsonAlbum.getInt("count") : 0;
					if (jsonAlbum.has("cover_photo")) {
						JSONObject jsonCoverPhoto = jsonAlbum.getJSONObject("cover_photo");
						if (jsonCoverPhoto.has("picture")) {
							album.coverPhotoUrl = jsonCoverPhoto.getString("picture");
						}
					}

					// Add album.
					if (album.photoCount > 0) {
						albumAdapter.add(album);
					}
				} catch (JSONException e) {
					exception = e;
				}
			}
		} catch (JSONException e) {
			exception = e;
		}

		// Log exception, if any.
		if (exception != null) {
			Log2.logError("showAlbums", exception);
		}

		// The list is built even when the top-level parse failed, and then holds only the Photos
		// of You row.
		ListView list = new ListView(activity);
		list.setDivider(null);
		list.setAdapter(albumAdapter);
		list.setOnItemClickListener(new AlbumClickListener(activity, albumAdapter));
		activity.setContentView(list);
	}

	public static void showError(FacebookAlbumsActivity activity, FacebookRequestError error) {
		String errorText;
		if (error != null && error.errorMessage != null) {
			errorText = "There was an error loading your photos. " + error.errorMessage;
		} else {
			errorText = "There was an error loading your photos.";
		}

		Toast.makeText(activity, errorText, Toast.LENGTH_SHORT).show();
		activity.finish();
	}


	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// RESULT_OK forwards the returned intent and finishes; RESULT_FIRST_USER finishes without
		// setting a result; any other code, such as a cancel, returns early and leaves the album
		// list open.
		if (requestCode == ALBUMS_REQUEST_CODE) {
			if (resultCode == RESULT_OK) {
				setResult(RESULT_OK, data);
			} else if (resultCode != RESULT_FIRST_USER) {
				return;
			}
			finish();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setTitle(R.string.facebook_albums);
	}
}
