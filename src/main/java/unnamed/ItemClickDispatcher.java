/*
 * Forwards a click on an inner view to the list's item click listener, so it is handled as a tap
 * on the list row at the stored position.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

class ItemClickDispatcher implements View.OnClickListener {
    final DownloadAdapter adapter;
    private View clickedView;
    private int extraId;
    private AdapterView listView;
    private int position;

    public ItemClickDispatcher(DownloadAdapter adapter, AdapterView listView, View clickedView, int position) {
        this.adapter = adapter;
        this.position = position;
        this.listView = listView;
        this.clickedView = clickedView;
    }

    @Override
    public void onClick(View v) {
        // The listener is read at click time, so one set on the list after this object was built
        // is used, and a missing listener makes the click do nothing.
        AdapterView.OnItemClickListener listener = this.listView.getOnItemClickListener();
        if (listener != null) {
            listener.onItemClick(this.listView, this.clickedView, this.position, this.extraId);
        }
    }
}
