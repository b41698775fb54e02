/*
 * Attached to each row's share icon in getView, it logs the tap and opens the adapter's action
 * popup for that row's message, anchored at the tapped view.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.component.update.models.PCMsg;

class TipClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;
    final PCMsg msg;

    TipClickListener(MsgListAdapter adapter, PCMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    public void onClick(View view) {
        Logger.info("infoFromPCAdapter", "clicked tip on item");
        adapter.showPopup(view, msg);
    }
}
