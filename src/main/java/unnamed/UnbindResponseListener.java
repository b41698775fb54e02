/*
 * Handles the reply to the unbind GET request. On errno 0 it removes matching entries from the
 * shared adapter list, refreshes the list and rewrites the stored bind list from what remains. A
 * non-zero errno, an unparsable body or a network failure shows a failure toast instead. onFinish
 * clears every remaining entry's unbinding flag so the spinners stop.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

class UnbindResponseListener implements INetClientListener {
    private final UnbindDialogListener dialogListener;

    UnbindResponseListener(UnbindDialogListener dialogListener) {
        this.dialogListener = dialogListener;
    }

    @Override
    public void onSuccess(String response, Object... param) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            int errorCode = jsonObject.optInt("errno");
            if (errorCode == 0) {
                // Removal goes through the iterator, because removing from the list inside a
                // for-each loop would throw ConcurrentModificationException.
                Iterator<PcBindItem> iterator = dialogListener.adapter.items.iterator();
                while (iterator.hasNext()) {
                    PcBindItem itemx = iterator.next();
                    if (dialogListener.item.mid.equals(itemx.mid)) {
                        iterator.remove();
                        // A toast is shown for each removed entry that matches the mid.
                        ToastManager.getInstance().showShort(dialogListener.adapter.activity, R.string.pc_browser_unbind_success);
                    }
                }
                dialogListener.adapter.notifyDataSetChanged();
                // The stored list is rebuilt with the same mid and pc_name keys as the server
                // result, so the next list refresh compares against the state after the unbind.
                if (dialogListener.adapter.items.size() > 0) {
                    JSONArray jsonArray = new JSONArray();
                    for (PcBindItem itemxx : dialogListener.adapter.items) {
                        JSONObject jo = new JSONObject();
                        jo.putOpt("mid", itemxx.mid);
                        jo.putOpt("pc_name", itemxx.pcName);
                        jsonArray.put(jo);
                    }

                    BrowserSettings.getInstance().setBindList(jsonArray.toString());
                } else {
                    BrowserSettings.getInstance().setBindList("");
                }

            } else {
                ToastManager.getInstance().showShort(dialogListener.adapter.activity, R.string.pc_browser_unbind_failed);
            }
        } catch (JSONException e) {
            ToastManager.getInstance().showShort(dialogListener.adapter.activity, R.string.pc_browser_unbind_failed);
        }
    }

    @Override
    public void onFailure(int errorCode, Object param) {
        // A network failure leaves the entry in the list. Only the toast differs from a rejected
        // request.
        ToastManager.getInstance().showShort(dialogListener.adapter.activity, R.string.pc_browser_unbind_request_error);
    }

    @Override
    public void onFinish() {
        // Resets the flag on every remaining entry, not only the requested one, then redraws so
        // progress rows return to the unbind action.
        Iterator<PcBindItem> iterator = dialogListener.adapter.items.iterator();
        while (iterator.hasNext()) {
            iterator.next().unbinding = false;
        }
        dialogListener.adapter.notifyDataSetChanged();
    }
}
