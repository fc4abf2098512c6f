/*
 * Backs a list of effect previews: each row shows an effect's localized name and a thumbnail made
 * by applying that effect to the shared source bitmap. getView queues a PendingLoad for its row,
 * and loadNext runs at most one background render at a time, taking the newest queued request
 * first. It skips requests whose recycled holder now shows another position. When a render
 * finishes, its bitmap goes to the holder if it is still current, otherwise back to BitmapPool,
 * and the next queued load starts.
 */
package gallery;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.appspot.swisscodemonkeys.image.effects.ImageEffects;

import app.image.BitmapPool;
import app.res.R;

import util.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

/**
 * An Adapter that shows previews of image effects.
 */
public class EffectsGalleryAdapter extends BaseAdapter {
  public static final String TAG = EffectsGalleryAdapter.class.getSimpleName();

  /**
   * Layout and view ids used when inflating a row; the defaults come from app resources.
   */
  public static class ViewIds {
    public int layoutId = R.layout.effects_gallery_item;
    public int imageViewId = R.id.imageView;
    public int titleViewId = R.id.titleView;
    public int overlayViewId = R.id.overlayView;
  }

  public final Context context;
  public final ViewIds viewIds;

  /**
   * A queued render request. Its position records which row it was made for, so it can be checked
   * against the holder's current position.
   */
  public static class PendingLoad {
    public final ImageEffects.Effect effect;
    public final Bitmap bitmap;
    public final ViewHolder holder;
    public final int position;

    public PendingLoad(ImageEffects.Effect effect, Bitmap bitmap,
        ViewHolder holder, int position) {
      this.effect = effect;
      this.bitmap = bitmap;
      this.holder = holder;
      this.position = position;
    }
  }

  public static class ViewHolder {
    public View root;
    public TextView titleView;
    public ImageView imageView;
    public ImageView overlayView;

    /**
     * The row currently bound to this holder. It is updated on each getView so that queued and
     * running loads can tell whether their result is still wanted.
     */
    public int position;

    // Returns the previously shown bitmap to the pool before showing the new one.
    public static void setBitmap(ViewHolder holder, Bitmap bitmap) {
      Drawable drawable = holder.imageView.getDrawable();
      if (drawable instanceof BitmapDrawable) {
        BitmapPool.getInstance().free(((BitmapDrawable) drawable).getBitmap());
      }
      holder.imageView.setImageBitmap(bitmap);
    }

    public ViewHolder() {}
  }

  public List<ImageEffects.Effect> items;

  /**
   * The single running render, or null when idle. onPostExecute drops any result whose task is no
   * longer this field's value.
   */
  public BackgroundTask<Void, Void, Bitmap> loadTask;
  /**
   * Used as a stack: the last request added is served first, so the rows bound most recently load
   * before older ones.
   */
  public final List<PendingLoad> pendingLoads = new ArrayList<>();

  public Bitmap sourceBitmap;
  public Bitmap thumbnail;

  public final void loadNext() {
    if (loadTask != null) {
      // Do not run the task in parallel
      return;
    }
    PendingLoad pendingLoad = null;
    // Pops from the end until a request whose holder still shows the same position is found,
    // dropping stale ones. E.g. with queue [A@0, B@5] and B's holder rebound to 12, B is discarded
    // and then A is tried.
    while (pendingLoads.size() > 0) {
      pendingLoad = pendingLoads.remove(pendingLoads.size() - 1);
      if (pendingLoad.holder.position == pendingLoad.position) {
        break;
      }
      // Recycle holder is invalid: their position has changed.
      pendingLoad = null;
    }
    if (pendingLoad == null) {
      return;
    }

    final ImageEffects.Effect effect = pendingLoad.effect;
    final Bitmap source = pendingLoad.bitmap;
    final ViewHolder holder = pendingLoad.holder;
    final int position = pendingLoad.position;

    loadTask = new BackgroundTask<Void, Void, Bitmap>() {
      @Override
      public Bitmap doInBackground(Void... voids) {
        Bitmap image = null;
        try {
          // An OutOfMemoryError leaves image null, which onPostExecute turns into a toast; any
          // other exception is rethrown wrapped.
          image = effect.apply(source, false);
        } catch (OutOfMemoryError e) {
          // ignored, we just return null
        } catch (Exception e) {
          e.printStackTrace();
          // Rethrow so we get a traceback of what's going on.
          throw new RuntimeException(e);
        }
        return image;
      }

      @Override
      public void onPostExecute(Bitmap bitmap) {
        // A result from a task that is no longer the current loadTask is dropped without touching
        // any state.
        if (this != loadTask) {
          return;
        }
        if (bitmap == null) {
          Toast.makeText(context, R.string.out_of_memory_toast, Toast.LENGTH_SHORT).show();
        }
        // If the holder was rebound while rendering, the bitmap is not shown and is returned to
        // the pool instead.
        if (holder.position == position) {
          ViewHolder.setBitmap(holder, bitmap);
        } else {
          BitmapPool.getInstance().free(bitmap);
        }
        // loadTask must be cleared before loadNext, otherwise loadNext would see a running task
        // and return without starting the next queued load.
        loadTask = null;
        loadNext();
      }
    };
    loadTask.executeOnExecutor(BackgroundTask.executor, new Void[0]);
  }

  public EffectsGalleryAdapter(Context context) {
    this.context = context;
    this.viewIds = new ViewIds();
  }

  @Override
  public int getCount() {
    // Reports zero rows until both the effect list and the source bitmap are set, so no row is
    // requested without a source image.
    return items != null && sourceBitmap != null ? items.size() : 0;
  }

  @Override
  public Object getItem(int position) {
    return items.get(position);
  }

  @Override
  public long getItemId(int position) {
    return position;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    final ViewHolder holder;
    if (convertView == null) {
      View view = LayoutInflater.from(context).inflate(viewIds.layoutId, null);
      holder = new ViewHolder();
      holder.root = view;
      holder.titleView = view.findViewById(viewIds.titleViewId);
      holder.imageView = view.findViewById(viewIds.imageViewId);
      holder.overlayView = view.findViewById(viewIds.overlayViewId);
      view.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }
    // Rebinding the position here marks any queued or running load for this recycled holder's old
    // row as stale.
    holder.position = position;

    ImageEffects.Effect effect = items.get(position);
    holder.titleView.setText(ImageEffects.localizedName(context, effect.getName()));
    // Clears the old preview and returns its bitmap to the pool before the new render is queued.
    ViewHolder.setBitmap(holder, null);

    // Every getView queues a request, even for a row rendered before, so scrolling back renders it
    // again.
    pendingLoads.add(new PendingLoad(effect, sourceBitmap, holder, position));
    loadNext();

    return holder.root;
  }
}
