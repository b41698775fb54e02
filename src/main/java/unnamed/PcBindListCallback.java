/*
 * Handles the server reply that lists bound PCs. On errno 0 it collects the mids from the
 * previously stored list, stores the new result array (or an empty string when there is none), and
 * fills the adapter with the entries that have both a mid and a name. It then counts old mids
 * missing from the new list and shows a toast with that count. A non-zero errno or an empty
 * onFailure leaves both the stored list and the adapter unchanged.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.PCBindManagementActivity;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

public class PcBindListCallback implements INetClientListener {
    private final PCBindManagementActivity activity;

    public PcBindListCallback(PCBindManagementActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(String response, Object... param) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // optInt yields 0 when errno is absent, so a reply without it counts as success.
            int errorCode = jsonObject.optInt("errno");
            if (errorCode == 0) {
                // The old list must be read before setBindList overwrites it below, or no removals
                // could be counted.
                String originListData = BrowserSettings.getInstance().getBindList();
                Set<String> originMids = new HashSet<String>();
                if (!TextUtils.isEmpty(originListData)) {
                    JSONArray originArray = new JSONArray(originListData);
                    int originSize = originArray.length();
                    for (int i = 0; i < originSize; i++) {
                        JSONObject jo = originArray.optJSONObject(i);
                        if (jo != null) {
                            String mid = jo.optString("mid");
                            // Entries without a mid are skipped, so they never count as removed.
                            if (!TextUtils.isEmpty(mid)) {
                                originMids.add(mid);
                            }
                        }
                    }
                }

                JSONArray array = jsonObject.optJSONArray("result");
                List<PcBindItem> dataList = new ArrayList<PcBindItem>();
                Set<String> newMids = new HashSet<String>();
                if (array != null && array.length() > 0) {
                    // The raw array is stored as received, including entries that the filter below
                    // leaves out of the adapter.
                    BrowserSettings.getInstance().setBindList(array.toString());
                    int len = array.length();
                    for (int i = 0; i < len; i++) {
                        // getJSONObject throws on a non-object entry, which jumps to the catch
                        // after the list has been stored but before the adapter is updated.
                        JSONObject jo = array.getJSONObject(i);
                        PcBindItem bindItem = new PcBindItem(activity);
                        bindItem.mid = jo.optString("mid");
                        bindItem.pcName = jo.optString("pc_name");
                        // Entries missing either field are left out of both the adapter and
                        // newMids.
                        if (!TextUtils.isEmpty(bindItem.mid) && !TextUtils.isEmpty(bindItem.pcName)) {
                            newMids.add(bindItem.mid);
                            dataList.add(bindItem);
                        }
                    }
                } else {
                    BrowserSettings.getInstance().setBindList("");
                }

                activity.adapter.setItems(dataList);

                // count PCs that were bound before but are missing from the new list
                int unbindCount = 0;
                // Example: old mids {a, b, c} and new mids {b, d} give unbindCount 2, for a and c.
                for (String mid : originMids) {
                    if (!newMids.contains(mid)) {
                        unbindCount++;
                    }
                }
                if (unbindCount > 0) {
                    String hint = String.format(AppGlobals.appContext.getString(R.string.pc_browser_unbind_sync_record), unbindCount);
                    ToastManager.getInstance().showShort(AppGlobals.appContext, hint);
                }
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
