package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

/**
 * Adapter that adapts items into multiple columns.<br>
 */
public abstract class RowAdapter extends BaseAdapter {
    /**
     * -1 means no background, because createRow only applies ids above zero.
     */
    private int itemBackground = -1;
    private RowAdapterItemListener listener;
    private int columns;
    private Context context;

    public RowAdapter(Context context) {
        this.context = context;
        // Starts with one column, so each row holds one item until setColumns is called.
        this.columns = 1;
    }

    /**
     * Set item background.<br>
     * @param resId Background resource id.<br>
     */
    public void setItemBackground(int resId) {
        this.itemBackground = resId;
    }

    public final void setOnItemClickListener(RowAdapterItemListener l) {
        this.listener = l;
    }

    final void dispatchItemClick(View view, int position) {
        if(null!=listener)
            listener.onItemClick(view, position, getItemId(position));
    }

    /**
     * get adapter columns.<br>
     * @return Adapter columns number.<br>
     */
    public final int getColumns() {
        return columns;
    }

    /**
     * Change count of columns and refresh the layout.<br>
     * @param n Count of columns.<br>
     */
    public final void setColumns(int n) {
        // n must be positive, because getCount and getView divide by it.
        this.columns = n;
        notifyDataSetChanged();
    }

    /**
     * Get count of rows.<br>
     * @return Count of rows.<br>
     */
    @Override
    public final int getCount() {
        // Rows are rounded up, e.g. 7 items in 3 columns give 3 rows, the last with one filled
        // cell.
        return (int)(Math.ceil((getItemCount()*1.0F/getColumns())));
    }

    /**
     * Get count of items for this adapter.<br>
     * @return Count of items.<br>
     */
    public abstract int getItemCount();

    /**
     * Get item view from the item position and item view.<br>
     * @param position Position of target item.<br>
     * @param convertView Item view for reuse, null for no view to reuse.<br>
     * @param parent Group panel of item view.<br>
     * @return View of target item.<br>
     */
    protected abstract View getItemView(int position, View convertView, ViewGroup parent);

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        LinearLayout row;
        int width = 0;
        // The cell width comes from the parent, falling back to the recycled row, and stays zero
        // when neither is given.
        if(null!=parent)
            width = parent.getWidth() / columns;
        else if(null!=convertView)
            width = convertView.getWidth() / columns;
        // Only rows built by createRow are recycled here, so convertView is cast to LinearLayout.
        if(convertView==null) {
            row = createRow(position, parent, width);
        } else {
            row = (LinearLayout)convertView;
            bindRow(position, parent, row, width);
        }
        return row;
    }

    private LinearLayout createRow(int position, ViewGroup parent, int width) {
        LinearLayout row = new LinearLayout(context);
        if(itemBackground>0)
            row.setBackgroundResource(itemBackground);
        // Row padding is shared out across the columns, e.g. 20px of padding over 4 columns takes
        // 5px off each cell.
        width -= (row.getPaddingLeft()+row.getPaddingRight())/columns;
        row.setOrientation(LinearLayout.HORIZONTAL);
        for (int i=0; i<columns; i++) {
            // This is the item index for column i of this row, e.g. row 2 with 3 columns starts at
            // item 6.
            int index = position * columns + i;
            View item;
            if(index < getItemCount()) {
                item = getItemView(index, null, parent);
                item.setVisibility(View.VISIBLE);
                getItemView(index, item, parent).setOnClickListener(new RowItemClickListener(this, index));
            } else {
                // An invisible placeholder keeps its cell's width, so a partial last row stays
                // aligned.
                item = new View(context);
                item.setVisibility(View.INVISIBLE);
            }
            row.addView(item);
            // addView supplies default layout params when the item has none, so params is not null
            // here.
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.width = width;
            item.setLayoutParams(params);
        }
        return row;
    }

    private void bindRow(int position, ViewGroup parent, LinearLayout row, int width) {
        width -= (row.getPaddingLeft()+row.getPaddingRight())/columns;
        for (int i=0; i<columns; i++) {
            int index = position * columns + i;
            View item = row.getChildAt(i);
            // A recycled row can have fewer cells than columns after setColumns grows, so missing
            // cells are added.
            if(null==item) {
                item = new View(context);
                row.addView(item);
            }
            ViewGroup.LayoutParams params = item.getLayoutParams();
            params.width = width;
            item.setLayoutParams(params);

            if(index < getItemCount()) {
                item.setVisibility(View.VISIBLE);

                View inflated = getItemView(index, item, parent);
                // The listener is rebound on every bind so it carries this index, not the one from
                // an earlier binding.
                inflated.setOnClickListener(new RowItemClickListener(this, index));
                if(!inflated.equals(item)) {
                    inflated.setVisibility(View.VISIBLE);
                    row.removeViewAt(i);
                    row.addView(inflated, i, params);
                }
            } else {
                item.setVisibility(View.INVISIBLE);
            }
        }
    }
}
