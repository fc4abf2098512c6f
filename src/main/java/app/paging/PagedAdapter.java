/*
 * Shows the items of a PageBuffer as list rows and fetches more pages on a background task,
 * appending each result to that same buffer. loadNextPage runs the subclass's fetchPage with the
 * buffer's token, and on completion merges the page and updates state. The adapter shows one extra
 * row while a page loads or after a failed load. The scroll listener calls loadNextPage again once
 * the last row comes into view, but only after a first load has been started. The state value
 * drives the row count, view types, ids and views together.
 */
package app.paging;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.appspot.swisscodemonkeys.facebook.FacebookPhotosActivity;

import app.ids.LayoutIds;

import common.res.Ids;
import common.res.Layouts;
import app.facebook.login.RetryClickListener;
import app.facebook.login.PhotoListLoader;

import util.BackgroundTask;
import util.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/** base class for Adapters that put items into a PageBuffer and
display them in a ListView.
*/
public abstract class PagedAdapter<T> extends BaseAdapter {
	
	/**
	 * Result of one fetchPage call: the page's items, plus the flag and token that replace the
	 * buffer's own when the page is merged.
	 */
	public static class PageResult<T> {
		public boolean hasMore = false;
		public String nextToken;
		public List<T> items = new ArrayList<T>();
	}
	
	public final Activity activity; // used for inflating views and for error callbacks
	public final PageBuffer<T> source;
	public OnPageLoadListener listener;
	/**
	 * Set to 3 before the task starts and changed again only in onPostExecute, so the check in
	 * loadNextPage prevents overlapping loads.
	 */
	public int state; // 0 = idle, 1 = nothing more to load, 2 = error, 3 = currently loading
	public int viewTypeCount; // item, loading and error views
	/**
	 * Stays false until the first loadNextPage call, which keeps the scroll listener from starting
	 * the first load.
	 */
	public boolean loadStarted = false;
	/**
	 * Written on the background thread and readable from others, hence volatile; each successful
	 * fetch clears it.
	 */
	public volatile Exception loadError;
	public int loadingLayoutId = LayoutIds.loading;
	
	public BackgroundTask<String, Void, PageResult<T>> loadTask;
	
	public PagedAdapter(Activity act, PageBuffer<T> buffer) {
		activity = act;
		source = buffer;
		viewTypeCount = 3;
		// A buffer that already has hasMore set starts in state 1 and does not load; any other
		// buffer starts idle.
		state = source.hasMore ? 1 : 0;
	}
	
	/**
	 * Runs off the main thread; both a thrown exception and a null return end in state 2 with the
	 * retry row.
	 */
	public abstract PageResult<T> fetchPage(String token);
	
	public void loadNextPage() {
		if (state == 3 || state == 1)
			return; // already loading or no more pages
		loadStarted = true;
		state = 3;
		// Refreshes before the task starts so getCount adds the loading row at once.
		notifyDataSetChanged();
		
		BackgroundTask<String, Void, PageResult<T>> task = new BackgroundTask<String, Void, PageResult<T>>() {
			@Override public PageResult<T> doInBackground(String... args) {
				PageResult<T> rst = null;
				try {
					// args[0] is the buffer's nextToken, read when the task was started.
					rst = fetchPage(args[0]);
					loadError = null;
				} catch (Exception e) {
					e.printStackTrace();
					loadError = e;
				}
				return rst;
			}
			@Override public void onPrepared() {
			}
			@Override public void onPostExecute(PageResult<T> rst) {
				// A cancelled task's result is dropped, leaving the buffer and state as they were.
				if (!isCancelled()) {
					
					if (rst != null) {
						source.hasMore = rst.hasMore;
						source.nextToken = rst.nextToken;
						// Items are only appended, so earlier positions and their ids stay
						// unchanged.
						source.items.addAll(rst.items);
						// A page that reports hasMore puts the adapter in state 1, which stops
						// further loads; otherwise it goes back to idle and the next scroll can
						// load again.
						state = source.hasMore ? 1 : 0;
					} 
					else {
						// Shows the retry row; the listener is optional.
						state = 2;
						if (listener != null)
							listener.onLoadError(activity);
					}
					
					notifyDataSetChanged();
				}
			}
		};
		// The token is read here on the main thread, before this page is merged.
		task.executeOnExecutor(BackgroundTask.executor, source.nextToken);
		// Kept in a public field so the running task can be reached from outside.
		loadTask = task;
		
	}
	
	private static final int ITEM_TYPE_LOAD = 0;
	private static final int ITEM_TYPE_ERROR = 1;
	
	/**
	 * Items use type 2 and the single extra row uses 0 or 1, which fits the three types in
	 * viewTypeCount.
	 */
	public int getItemViewType(int position) {
		if (position < source.itemCount())
			return 2;
		return state == 3 ? ITEM_TYPE_LOAD : ITEM_TYPE_ERROR;
	}

	@Override
	public boolean hasStableIds() {
		// Ids can be stable because items are only appended, so a position keeps the same item for
		// as long as the buffer lives.
		return true;
	}
	
	@Override
	public long getItemId(int position) {
		if (position < source.itemCount())
			return position + 3; // distinct from the loading and error ids
		return (state == 3 ? ITEM_TYPE_LOAD : ITEM_TYPE_ERROR) + 1; // return 1 for ITEM_TYPE_LOAD and 2 for ITEM_TYPE_ERROR
	}

	@Override
	public boolean isEnabled(int position) {
		if (position < source.itemCount())
			return true;
		return false;
	}
		
	@Override
	public int getViewTypeCount() {
		return viewTypeCount;
	}

	@Override
	public int getCount() {
		// The extra row counts only while loading or after an error; for example, 20 items in
		// state 3 give 21 rows, and position 20 is the spinner.
		return source.itemCount() + (state == 2 || state == 3 ? 1 : 0);
	}

	@Override
	public Object getItem(int position) {
		if (position < source.itemCount())
			return source.items.get(position);
		
		// The extra row returns a descriptive string instead of a buffer item.
		return state == 3 ? "loading in progress" : "retry";
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		int type = getItemViewType(position);
		
		if (view == null) {
			if (type >= 2) {
				// item view
				LayoutInflater inflater = activity.getLayoutInflater();
				view = inflater.inflate(Layouts.scm_photo_item, null);				
				// The tag holds the image view so recycled rows skip the lookup.
				view.setTag(view.findViewById(Ids.ImageView01));
			} 
			else if (type == ITEM_TYPE_LOAD) {
				// spinner
				LayoutInflater inflater = activity.getLayoutInflater();
				view = inflater.inflate(loadingLayoutId, null);
				// New spinner and error rows return early because there is no content to fill.
				return view;
			} 
			else if (type == ITEM_TYPE_ERROR) {
				// fail, with a retry button
				PhotoListLoader photosAdapter = (PhotoListLoader) this;
				// The retry listener needs a PhotoListLoader, so only that subclass can show this
				// row.
				LayoutInflater inflater = activity.getLayoutInflater();
				View errorView = inflater.inflate(Layouts.scm_fb_error, null);
				// The retry button gets a listener built from this adapter as a PhotoListLoader.
				errorView.findViewById(Ids.retry).setOnClickListener(new RetryClickListener(photosAdapter));
				return errorView;
			}
		}
		
		// Reached by new item views and by any recycled view; a recycled spinner or error view is
		// returned unchanged.
		if (type >= 2) {
			// fill with current content
			FacebookPhotosActivity.Photo photo = (FacebookPhotosActivity.Photo)source.items.get(position);
			ImageView imgView = (ImageView)view.getTag();
			
			// lookup (and prevent) stale images
			imgView.setImageDrawable(null);
			ImageLoader.getInstance().load(imgView, photo.pictureUrl);
		}
		
		return view;
	}
	
	public final AbsListView.OnScrollListener scrollListener = new AbsListView.OnScrollListener() {
		public void onScrollStateChanged(AbsListView av, int scrollState) {
			
		}
		
		public void onScroll(AbsListView av, int visibleIndex, int visibleCount, int loadedCount) {
			// The last argument is the list's total row count, so a load starts when the last
			// visible row reaches the end; state 2 is excluded, so after an error only retry
			// starts loading again.
			if (loadStarted && visibleIndex+visibleCount >= loadedCount && state != 2) {
				loadNextPage();
			}
		}
	};
	
	public interface OnPageLoadListener {
		void onLoadError(Activity a);
	}
	
}
