/*
 * Reports a click on a row's button to the list's OnItemClickListener, passing the row view,
 * position and id that getView captured when it bound the row.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ForwardingItemClickListener implements View.OnClickListener {

    final SelectableItemAdapter adapter;
    private int position;
    private int itemId;
    private AdapterView parent;
    private View itemView;

    public ForwardingItemClickListener(SelectableItemAdapter adapter, AdapterView parent, View view, int position, int id) {
        this.adapter = adapter;
        this.position = position;
        this.parent = parent;
        this.itemView = view;
        this.itemId = id;
    }

    @Override
    public void onClick(View btnView) {
        // The listener is looked up at click time, so one set after binding is used; with none
        // set, the click does nothing.
        AdapterView.OnItemClickListener l = parent.getOnItemClickListener();
        if (l != null) {
            l.onItemClick(parent, itemView, position, itemId);
        }
    }
}
