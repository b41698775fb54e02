package unnamed;

import android.view.View;

/**
 * Row click listener.<br>
 */
class RowItemClickListener implements View.OnClickListener {
    final RowAdapter adapter;
    private int position;

    public RowItemClickListener(RowAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Reports the flat item index captured at bind time, not the row position.
        adapter.dispatchItemClick(v, position);
    }
}
