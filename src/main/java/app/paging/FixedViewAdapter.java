/*
 * Adapts a list of prebuilt views one-to-one to positions. The list is held by reference, so later
 * changes to it show in getCount and getView. Each position returns its own view instance, and one
 * flag decides whether every row is enabled.
 */
package app.paging;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;

import java.util.ArrayList;

/**
 * A list of fixed views as a child adapter of a CompositeAdapter. The views are shown as they are
 * and never recycled; selectable decides whether they can be clicked.
 */
public class FixedViewAdapter extends BaseAdapter {
	
	public final ArrayList<View> views;
	public final boolean selectable;
	
	// The owning adapter is passed in but not needed here.
	public FixedViewAdapter(CompositeAdapter owner, ArrayList<View> views, boolean selectable) {
		this.views = views;
		this.selectable = selectable;
	}
	
	@Override
	public int getCount() {
		return views.size();
	}

	@Override
	public Object getItem(int position) {
		return views.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position itself, so ids shift when views are inserted or removed.
		return position;
	}
	
	@Override
	public int getItemViewType(int position) {
		// A fixed view must not be handed to another position as a convert view.
		return Adapter.IGNORE_ITEM_VIEW_TYPE;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// convertView is ignored. The stored view is returned as it is, with no rebinding.
		return views.get(position);
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// The single flag answers for every row, so the rows are either all clickable or none are.
		return selectable;
	}
	
	@Override
	public boolean isEnabled(int position) {
		return selectable;
	}

}
