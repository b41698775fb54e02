/*
 * Logs the long press and opens the adapter's menu for the message at the stored position.
 * Returning true consumes the press, so no ordinary click follows.
 */
package unnamed;

import android.view.View;


class ItemLongClickListener implements View.OnLongClickListener {
    final MsgListAdapter adapter;
    final int position;

    ItemLongClickListener(MsgListAdapter adapter,int position) {
        this.adapter = adapter;
        this.position = position;
    }

    public boolean onLongClick(View view) {
        Logger.info("infoFromPCAdapter", "operate the item info from pc.");
        adapter.showMenu(view, adapter.msgList.get(position));
        return true;
    }
}
