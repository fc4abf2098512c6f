/*
 * Exercises CompositeAdapter, which presents several list adapters and fixed views as one list.
 * The test builds it out of order (append, fixed view, insert at the front) and checks that the
 * item, id and view type at each position come from the part that position falls in. It then lays
 * the adapter out in a real ListView. Last, it checks that a change in a child adapter reaches the
 * composite's count and observers, and that adding adapters is refused once the view type count
 * has been read.
 */
package app.paging;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.view.View;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class CompositeAdapterTest {

    @Test
    public void concatenatesAdaptersAndFixedViewsInAListView() {
        Context context = RuntimeEnvironment.getApplication();
        ArrayAdapter<String> first = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("a", "b")));
        ArrayAdapter<String> last = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1,
                new ArrayList<>(Arrays.asList("c")));
        TextView header = new TextView(context);
        CompositeAdapter adapter = new CompositeAdapter();
        adapter.appendAdapter(last);
        adapter.addFixedView(header, false);
        adapter.insertAdapter(0, first);
        int[] changes = new int[1];
        adapter.registerDataSetObserver(new android.database.DataSetObserver() {
            @Override public void onChanged() {
                changes[0]++;
            }
        });

        // a, b | c | header
        assertEquals(4, adapter.getCount());
        assertEquals("b", adapter.getItem(1));
        assertEquals("c", adapter.getItem(2));
        assertSame(header, adapter.getItem(3));
        // One past the end returns null rather than throwing.
        assertNull(adapter.getItem(4));
        // Ids are local to each child: "b" is id 1 in the first adapter, and "c" is id 0 in the
        // second.
        assertEquals(1, adapter.getItemId(1));
        assertEquals(0, adapter.getItemId(2));
        // Types are shifted per part: "b" keeps its adapter's type 0 while "c", from the second
        // adapter, becomes 2. The header gets IGNORE_ITEM_VIEW_TYPE, so the list never recycles it
        // for another row.
        assertEquals(6, adapter.getViewTypeCount());
        assertEquals(0, adapter.getItemViewType(1));
        assertEquals(2, adapter.getItemViewType(2));
        assertEquals(Adapter.IGNORE_ITEM_VIEW_TYPE, adapter.getItemViewType(3));
        assertTrue(adapter.isEnabled(0));
        assertFalse(adapter.isEnabled(3));

        ListView list = new ListView(context);
        list.setAdapter(adapter);
        // With 2000 px of height there is room for all four rows, so every position becomes a
        // child view.
        list.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 200, 2000);
        assertEquals(4, list.getChildCount());
        assertEquals("a", ((TextView) list.getChildAt(0)).getText().toString());
        assertEquals("c", ((TextView) list.getChildAt(2)).getText().toString());
        assertSame(header, list.getChildAt(3));

        // Adding to a child adapter notifies its observers; the composite must pass that on to its
        // own observer and grow its count.
        last.add("d");
        assertEquals(5, adapter.getCount());
        assertTrue(changes[0] > 0);
        // ListView has read getViewTypeCount by now, and that count must not change while the list
        // holds the adapter, so the composite refuses a new part.
        try {
            adapter.appendAdapter(last);
            fail("adapters changed after the view type count was read");
        } catch (IllegalStateException expected) {
        }
    }
}
