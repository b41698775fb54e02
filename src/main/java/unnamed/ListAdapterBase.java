/*
 * Base list adapter that keeps items in an in-memory list and lets subclasses release views the
 * list recycles. addAll appends arrays of items, getItem checks bounds, and ids are simply
 * positions. getView returns null here, so subclasses are expected to supply their own.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;

import java.util.ArrayList;
import java.util.List;

public abstract class ListAdapterBase extends BaseAdapter implements AbsListView.RecyclerListener {
    protected Context context = null;
    /**
     * listView is never assigned in this class. Subclasses must set it if they rely on it.
     */
    protected AbsListView listView = null;
    protected List<Object> items = null;

    public ListAdapterBase(Context context) {
        this.context = context;
        this.items = new ArrayList<Object>();
    }

    /**
     * This does not call notifyDataSetChanged, so the list still shows old rows until a later
     * notify, such as a non-empty addAll.
     */
    public void clear() {
        if (items != null) {
            items.clear();
        }
    }

    public void addAll(Object[] appItems) {
        if (appItems != null) {
            for (Object item : appItems) {
                items.add(item);
            }

            // One notify covers the whole batch, and an empty array triggers none.
            if (appItems.length > 0) {
                notifyDataSetChanged();
            }
        }
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {
        // Out-of-range positions, negative ones included, return null instead of throwing.
        return (position >= getCount() || position < 0) ? null : items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return null;
    }

    /**
     * This runs only if the list view has this adapter set as its RecyclerListener.
     */
    @Override
    public void onMovedToScrapHeap(View view) {
        recycleView(view);
    }

    protected abstract void recycleView(View view);
}
