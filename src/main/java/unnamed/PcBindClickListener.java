/*
 * Opens the adapter's unbind confirmation dialog for the item captured at bind time, using the
 * adapter's activity as the dialog context.
 */
package unnamed;

import android.view.View;

class PcBindClickListener implements View.OnClickListener {
    private final PcBindAdapter adapter;
    private final PcBindItem item;

    PcBindClickListener(PcBindAdapter adapter, PcBindItem item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        adapter.showUnbindDialog(adapter.activity, item);
    }
}
