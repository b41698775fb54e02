/*
 * Handles the reply to the optional POST sent after an unbind. On errno 0, or when errno is
 * absent, it deletes the stored messages for the dialog's item mid through PcMsgStore. Parse
 * errors are printed, and onFailure and onFinish do nothing.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONException;
import org.json.JSONObject;

class UnbindReportListener implements INetClientListener {
    private final UnbindDialogListener dialogListener;

    UnbindReportListener(UnbindDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess(String response, Object... param) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.optInt("errno");
            if (errorCode == 0) {
                PcMsgStore.deleteByMid(dialogListener.adapter.activity, dialogListener.item.mid);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errorCode, Object param) {
    }

    @Override
    public void onFinish() {
    }
}
