package app.paging;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** accumulates the loaded items, with information about next pages
 */
public class PageBuffer<T> implements Serializable {
	
	public final List<T> items = new ArrayList<T>();
	/**
	 * Null until a page has been loaded.
	 */
	public String nextToken = null;
	/**
	 * Set once the last page has arrived (PhotoListLoader: no "next" link); PagedAdapter then
	 * stops loading (state 1).
	 */
	public boolean hasMore = false;
	
	public int itemCount() {
		return items.size();
	}
	
}
