/*
 * Handles the server reply to the single-message delete that PcMessageAdapter.deleteMessage posts.
 * An errno of 0 removes the message from PcMsgStore by id. A non-zero errno, a parse error or a
 * network failure only hides the message locally. Each path clears the adapter's requesting flag
 * so another delete can start.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;

class DeleteRequestListener implements INetClientListener {

    final PcMessageAdapter adapter;
    final PCMsg                      message;

    DeleteRequestListener(PcMessageAdapter pcMessageAdapter, PCMsg msg) {
        adapter = pcMessageAdapter;
        message = msg;
    }

    @Override
    public void onSuccess(String s, Object... args) {
        try {
            Logger.debug("infoFromPCAdapter", "all json string : " + s);
            // An empty reply only clears the flag; the message is neither deleted nor hidden.
            if (TextUtils.isEmpty(s)) {
                Logger.error("infoFromPCAdapter", "delete item operation : receive json string is null.");
                adapter.requesting = false;
            } else {
                JSONObject ret = new JSONObject(s);
                int err = ret.getInt("errno");
                Logger.debug("infoFromPCAdapter", "delete " + message.getId() + (err != 0 ? "failed." : " success."));
                if (err == 0) {
                    PcMsgStore.deleteById(adapter.context, "" + message.getId());
                } else {
                    PcMsgStore.hideMessage(adapter.context, message);
                }

                adapter.requesting = false;
            }
        } catch (Exception e) {
            // Malformed JSON or a missing errno key lands here, and the message is hidden just as
            // on a non-zero errno.
            PcMsgStore.hideMessage(adapter.context, message);
            adapter.requesting = false;
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errno, Object o) {
        PcMsgStore.hideMessage(adapter.context, message);
        adapter.requesting = false;
        Logger.error("infoFromPCAdapter", "" + o);
    }

    @Override
    public void onFinish() {

    }
}
