/*
 * On a tap, logs an analytics event chosen by the message type, then drops the message from the
 * adapter's list, redraws the list, calls the adapter's deleteMsg and closes its popup.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.component.update.models.PCMsg;

class DeleteClickListener implements View.OnClickListener {
    final MsgListAdapter adapter;
    final PCMsg msg;

    DeleteClickListener(MsgListAdapter adapter, PCMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    @Override
    public void onClick(View v) {
        if (this.msg.getType().equals("img")) {
            UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_pic_del");
        } else if (this.msg.getType().equals("txt")) {
            UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_word_del");
        } else if (this.msg.getType().equals("page")) {
            UmengEventManager.getInstance().onEvent(this.adapter.context, "pc_html_del");
        }
        // A type other than img, txt or page logs no event but is still deleted. The requesting
        // flag is set before the list changes.
        this.adapter.requesting = true;
        this.adapter.msgList.remove(this.msg);
        this.adapter.notifyDataSetChanged();
        this.adapter.deleteMsg(this.msg);
        this.adapter.popupWindow.dismiss();
        this.adapter.popupWindow.setFocusable(false);
    }
}
