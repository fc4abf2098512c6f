/*
 * Binds album entries to recycled list rows that show name, photo count and cover image, loading
 * the cover through the shared ImageLoader. A null album leaves all three blank.
 */
package app.facebook.login;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.appspot.swisscodemonkeys.facebook.FacebookAlbumsActivity;

import util.ImageLoader;

import resources.R;

import java.util.Locale;

public class AlbumAdapter extends ArrayAdapter<FacebookAlbumsActivity.Album> {

    public final FacebookAlbumsActivity parent;

    public AlbumAdapter(FacebookAlbumsActivity context, Context baseContext, int resource) {
        super(baseContext, resource);
        parent = context;
    }

    @Override 
    public View getView(int position, View convertView, ViewGroup root) {
        View view = convertView;
        // Rows are reused when the list passes one back; only new rows are inflated, without
        // attaching them to root.
        if (view == null) {
            // No view to reuse, inflate a new one.
            LayoutInflater inflater = parent.getLayoutInflater();
            view = inflater.inflate(R.layout.scm_album_item, root, false);
        }

        TextView nameText = (TextView) view.findViewById(R.id.album_name);
        TextView sizeText = (TextView) view.findViewById(R.id.count);
        ImageView iconImage = (ImageView) view.findViewById(R.id.albumIcon);

        FacebookAlbumsActivity.Album album = getItem(position);

        String name = album == null ? null : album.name;
        nameText.setText(name);

        // A zero count shows no text rather than "0"; 12 photos shows "12" in the default locale.
        String size = album == null || album.photoCount == 0
                ? null
                : String.format(Locale.getDefault(), "%d", album.photoCount);
        sizeText.setText(size);

        // Cleared first so a reused row does not keep the previous album's cover until the new
        // load sets one.
        iconImage.setImageDrawable(null); 
        ImageLoader.getInstance().load(iconImage, album == null ? null : album.coverPhotoUrl);

        return view;
    }

}
