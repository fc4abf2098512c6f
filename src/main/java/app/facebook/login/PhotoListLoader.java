/*
 * Pages through the photos at a Facebook Graph API path for a PagedAdapter. Each fetchPage call
 * builds a Graph request with the current access token and the shared params bundle, which holds
 * limit 27, fields and any after cursor. It runs the request synchronously and parses the data
 * array in the callback into Photo entries, each with a picture URL and a source URL. The callback
 * also sets hasMore and can store an after cursor in params, which the next fetchPage call sends.
 */
package app.facebook.login;

import android.app.Activity;
import android.os.Bundle;

import app.paging.PageBuffer;
import app.paging.PagedAdapter;

import com.appspot.swisscodemonkeys.facebook.FacebookPhotosActivity;

import com.facebook.AccessToken;
import com.facebook.FacebookRequestError;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;

import resources.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PhotoListLoader extends PagedAdapter<FacebookPhotosActivity.Photo> {

    public static final String TAG = PhotoListLoader.class.getSimpleName();

    public final String path;
    /**
     * Lives across fetchPage calls; the after cursor written into it is what advances paging.
     */
    public final Bundle params;

    public PhotoListLoader(Activity activity, String photoPath) {
        super(activity, new PageBuffer<FacebookPhotosActivity.Photo>());
        this.path = photoPath;
        params = new Bundle();
        final int pageSize = 27;
        params.putString("limit", Integer.toString(pageSize));

        // Only the exact "/me/photos" path gets type=tagged.
        if (path.equals("/me/photos")) {
            params.putString("type", "tagged");
        }

        // Inherited layout id, set to the Facebook loading row.
        loadingLayoutId = R.layout.scm_fb_loading;
    }

    @Override
    public PageResult<FacebookPhotosActivity.Photo> fetchPage(final String nextFrom) {
        final PageResult<FacebookPhotosActivity.Photo> pageResult =
                new PageResult<FacebookPhotosActivity.Photo>();

        GraphRequest request =
                GraphRequest.newGraphPathRequest(
                    AccessToken.getCurrentAccessToken(),
                    path,
                    new GraphRequest.Callback() {
                        @Override
                        public void onCompleted(GraphResponse response) {
                            // A null response, or one carrying an error, throws from the callback.
                            // The message appends error.errorType when an error is present.
                            if (response == null || response.error != null) {
                                FacebookRequestError error = response == null ? null : response.error;
                                throw new RuntimeException(
                                        new StringBuilder("Error while loading.")
                                            .append(error == null ? "" :
                                                new StringBuilder(" ").append(error.errorType).toString())
                                            .toString());
                            }
                            try {
                                JSONObject graphObject = response.graphObject;
                                // A missing data array, or an entry lacking picture or images,
                                // raises JSONException, which is wrapped below as a
                                // RuntimeException.
                                JSONArray jsonPhotos = graphObject.getJSONArray("data");

                                for (int i = 0; i < jsonPhotos.length(); i++) {
                                    JSONObject photoObj = jsonPhotos.getJSONObject(i);

                                    FacebookPhotosActivity.Photo newPhoto = new FacebookPhotosActivity.Photo();
                                    newPhoto.pictureUrl = photoObj.getString("picture");

                                    JSONArray images = photoObj.getJSONArray("images");
                                    // The first image entry is used as the source.
                                    newPhoto.sourceUrl =
                                        images.getJSONObject(0).getString("source");
                                    // Items are appended in the order the data array lists them.
                                    pageResult.items.add(newPhoto);
                                }

                                // Check whether we reached the end of the album.
                                JSONObject pagingObj = graphObject.optJSONObject("paging");
                                // Example: with no paging object, hasMore is true and the branch
                                // below is skipped, so pagingObj is never dereferenced as null.
                                // With paging holding next, hasMore is false and the branch runs.
                                pageResult.hasMore = pagingObj == null || !pagingObj.has("next");
                                if (!pageResult.hasMore) {
                                    // Get the next 'after' cursor.
                                    JSONObject cursors = pagingObj.getJSONObject("cursors");
                                    String nextAfter = cursors.getString("after");
                                    // Overwrites any earlier after value in the shared params, so
                                    // the next request carries this page's cursor.
                                    params.putString("after", nextAfter);
                                }

                            } catch (JSONException e) {
                                throw new RuntimeException("Error while parsing ", e);
                            }
                        }
                    });

        // Set on every call; putting the same key again replaces the previous value.
        params.putString("fields", "id,picture,images");
        // The same Bundle instance is assigned each time and carries the limit, type and cursor
        // accumulated so far.
        request.parameters = params;
        // Pins the request to a fixed Graph API version.
        request.version = "v2.4";
        // executeAndWait runs the request on the calling thread, so fetchPage blocks its caller
        // for the network round trip before returning pageResult.
        request.executeAndWait();

        return pageResult;
    }
}
