/*
 * Receives the result of the delete POST that MsgListAdapter.deleteMsg sends, and updates the
 * local message store. Only a reply whose errno is 0 removes the row by id. An empty body, a
 * non-zero errno, a parse error or a network failure only hides the message. Every callback except
 * onFinish clears adapter.requesting.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

class DeleteCallback implements INetClientListener {
    final MsgListAdapter adapter;
    final PCMsg msg;

    DeleteCallback(MsgListAdapter adapter, PCMsg msg) {
        this.adapter = adapter;
        this.msg = msg;
    }

    public void onSuccess(final String json, Object...extra) {
        try {
            Logger.info("infoFromPCAdapter", "all json string : " + json);
            // A null or empty body gets the same treatment as a failed delete: hide, clear the
            // flag, stop.
            if (TextUtils.isEmpty(json)) {
                Logger.warn("infoFromPCAdapter", "delete item operation : receive json string is null.");
                PcMsgStore.hideMessage(adapter.context, msg);
                adapter.requesting = false;
                return;
            }
            JSONObject js = new JSONObject(json);
            // getInt throws if errno is missing or not numeric; the catch below then hides the
            // message instead.
            int errno = js.getInt("errno");
            Logger.info("infoFromPCAdapter", "delete " + msg.getId() + (errno != 0 ? "failed." : " success."));
            if (errno == 0) PcMsgStore.deleteById(adapter.context, "" + msg.getId());
            else PcMsgStore.hideMessage(adapter.context, msg);
            adapter.requesting = false;
        } catch (Exception e) {
            PcMsgStore.hideMessage(adapter.context, msg);
            adapter.requesting = false;
            e.printStackTrace();
        }
    }

    public void onFinish() {
    }

    /**
     * The HTTP code is ignored; any transport failure only hides the message locally.
     */
    public void onFailure(int http, Object error) {
        PcMsgStore.hideMessage(adapter.context, msg);
        adapter.requesting = false;
        Logger.warn("infoFromPCAdapter", "" + error);
    }
}
