/*
 * Chains several list adapters end to end so one list view shows them as a single run of rows.
 * Each position-based call walks the adapters in order, subtracting each one's count until the
 * position falls inside one, then delegates with the local position. View types are offset per
 * adapter so they do not collide, and the adapter list freezes once the view type count is read.
 * Changes in any child reach this adapter's own observers through one shared observer.
 */
package app.paging;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class CompositeAdapter extends BaseAdapter {
	
	/**
	 * Order here is display order: rows of earlier adapters come first.
	 */
	public List<ListAdapter> adapters = new ArrayList<ListAdapter>();
	/**
	 * Set by getViewTypeCount; from then on insertAdapter throws, because a list view reads the
	 * type count when the adapter is attached and does not read it again.
	 */
	public boolean frozen = false;
	
	/** the list of adapters can no longer be changed once the view type count has been queried.
	*/
	public void insertAdapter(int index, ListAdapter adapter) {
		
		if (frozen)
			throw new IllegalStateException(
				"Adapter unmodifiable, is it being changed after added to AdapterView already?");
		
		adapters.add(index, adapter);
		// Subscribes the shared observer so any later change in the child is announced again by
		// this adapter.
		adapter.registerDataSetObserver(observer);
		// Announces the new rows at once, since an insert shifts every later position.
		super.notifyDataSetChanged();
	}
	
	public void appendAdapter(ListAdapter adapter) {
		insertAdapter(adapters.size(), adapter);
	}
	
	/**
	 * Appends one view as a section of its own, wrapped in a one-element list.
	 */
	public void addFixedView(View v, boolean selectable) {
		int index = adapters.size();
		Set<View> views = Collections.singleton(v);
		ArrayList<View> viewList = new ArrayList<View>();
		viewList.addAll(views);
		ListAdapter a = new FixedViewAdapter(this, viewList, selectable);
		insertAdapter(index, a);
	}
	
	@Override
	public int getCount() {
		// The total is the sum over all children, so an empty child takes no positions.
		int ret = 0;
		for (Adapter a : adapters)
			ret += a.getCount();
		return ret;
	}

	@Override
	public Object getItem(int position) {
		// Finds the owning child by subtracting counts; for example, with counts 4 and 3, position
		// 5 becomes local position 1 of the second adapter.
		for (Adapter a : adapters) {
			int n = a.getCount();
			if (position < n)
				return a.getItem(position);
			position -= n;
		}
		// Positions past the total row count give null.
		return null;
	}

	@Override
	public long getItemId(int position) {
		for (Adapter a : adapters) {
			int n = a.getCount();
			if (position < n)
				return a.getItemId(position);
			position -= n;
		}
		return 0;
	}
	
	@Override
	public int getViewTypeCount() {
		// Freezes the adapter list because the list view depends on this value staying fixed.
		frozen = true;
		int count = 0;
		for (Adapter a : adapters) {
			// Each child gets its own type count plus one spare slot; for example, children with 2
			// and 1 types give 3 + 2 = 5.
			count += 1 + a.getViewTypeCount();
		}
		return count;
	}
	
	@Override
	public int getItemViewType(int position) {
		// count holds the type offset of the children skipped so far. With children of 4 rows and
		// 2 types, then 3 rows and 1 type, position 5 maps to local position 1 at offset 3, so
		// local type 0 becomes 3.
		int count = 0;
		for (Adapter a : adapters) {
			int n = a.getCount();
			
			if (position < n) {
				int posType = a.getItemViewType(position);
				// type IGNORE_ITEM_VIEW_TYPE is not stackable, skip if needed
				if (posType == Adapter.IGNORE_ITEM_VIEW_TYPE)
					return posType;
				else
					return count + posType;
			}
			
			position -= n;
			count += 1 + a.getViewTypeCount();
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		for (Adapter a : adapters) {
			int n = a.getCount();
			if (position < n)
				return a.getView(position, convertView, parent);
			position -= n;
		}
		return null;
	}
	
	@Override
	public boolean areAllItemsEnabled() {
		// Reporting false makes the list view ask isEnabled for each position instead of treating
		// every row as clickable.
		return false;
	}
	
	@Override
	public boolean isEnabled(int position) {
		for (ListAdapter a : adapters) {
			int n = a.getCount();
			if (position < n)
				return a.isEnabled(position);
			position -= n;
		}
		// Positions past the total count are treated as disabled.
		return false;
	}
	
	/**
	 * One observer is shared by all children, so a change in any child becomes a change of the
	 * whole composite, since positions in later sections may shift.
	 */
	public DataSetObserver observer = new DataSetObserver() {
		@Override public void onChanged() {
			notifyDataSetChanged();
		}
		
		@Override public void onInvalidated() {
			notifyDataSetInvalidated();
		}
	};

	@Override
	public boolean isEmpty() {
		// Empty only when every child is empty; with no children it reports empty.
		for (Adapter a : adapters)
			if (!a.isEmpty()) return false;
		return true;
	}
	
	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
	}
	
	@Override
	public void notifyDataSetInvalidated() {
		super.notifyDataSetInvalidated();
	}
	
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
		super.registerDataSetObserver(observer);
	}
	
	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
		super.unregisterDataSetObserver(observer);
	}

}
