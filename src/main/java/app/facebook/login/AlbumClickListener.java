package app.facebook.login;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;

import com.appspot.swisscodemonkeys.facebook.FacebookAlbumsActivity;
import com.appspot.swisscodemonkeys.facebook.FacebookPhotosActivity;

/**
 * Opens the tapped album's photos; the result returns to the albums activity under
 * ALBUMS_REQUEST_CODE. The item at the position must be non-null, since its fields are read
 * directly.
 */
public class AlbumClickListener implements AdapterView.OnItemClickListener {

    public final FacebookAlbumsActivity activity;
    public final ArrayAdapter adapter;

    public AlbumClickListener(FacebookAlbumsActivity activity, ArrayAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override public void onItemClick(
            AdapterView<?> parent, View view, int position, long id) {
        FacebookAlbumsActivity.Album album = (FacebookAlbumsActivity.Album) adapter.getItem(position);
        Intent intent = new Intent(activity, FacebookPhotosActivity.class);
        intent.putExtra("id", album.photosPath);
        intent.putExtra("title", album.name);
        activity.startActivityForResult(intent, FacebookAlbumsActivity.ALBUMS_REQUEST_CODE);
    }
}
