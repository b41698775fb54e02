/*
 * Confirm handler for the unbind dialog. It flags the chosen mid as unbinding so rows show
 * progress, then sends a GET unbind request signed with a checksum. If the checkbox was ticked, it
 * also sends a POST whose success lets UnbindReportListener delete stored messages for that mid.
 * UnbindResponseListener removes the entry or reports failure, and its onFinish clears the flags.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.CheckBox;

import com.qihoo.volley.net.NetClient;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;
import com.qihoo.browser.R;

class UnbindDialogListener implements DialogInterface.OnClickListener {
    final PcBindAdapter adapter;
    final PcBindItem item;
    final CheckBox checkBox;
    final BaseDialog dialog;

    UnbindDialogListener(PcBindAdapter adapter, PcBindItem item, CheckBox checkBox, BaseDialog dialog) {
        this.adapter = adapter;
        this.item = item;
        this.checkBox = checkBox;
        this.dialog = dialog;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(adapter.activity, "pc_binding_relieve");
        // Every entry with the same mid is flagged, not only the tapped object.
        for (PcBindItem itemx : adapter.items) {
            if (item.mid.equals(itemx.mid)) {
                itemx.unbinding = true;
            }
        }
        adapter.notifyDataSetChanged();
        // The checkbox is read here, before the dialog is dismissed at the end.
        final boolean checked = checkBox.isChecked();

        // Seconds since the epoch. The same t goes into both the URL and the checksum text.
        long t = Calendar.getInstance().getTimeInMillis()/1000;
        String text = SystemInfo.verifyId + item.mid + t + "CHECKSUM_SALT";
        String urlFormat = adapter.activity.useTestHost ? "http://10.16.57.47/bind/destroy?wid=%s&mid=%s&t=%s&checksum=%s" : "http://bind-service.example/bind/destroy?wid=%s&mid=%s&t=%s&checksum=%s";
        // The checksum is Md5Utility.md5 of verifyId, mid, t and the fixed salt, concatenated
        // without separators.
        String url = String.format(urlFormat, SystemInfo.verifyId, item.mid, t, Md5Utility.md5(text));
        // Extra headers are sent only when useTestHost is set.
        NetClient.getInstance().executeGetRequest(url, adapter.activity.useTestHost ? adapter.activity.requestHeaders : null, new UnbindResponseListener(this));

        if (checked) {
            String bizName = AppGlobals.appContext.getString(adapter.activity.useTestHost ? R.string.browser_biz_name_test : R.string.browser_biz_name_release);
            Map<String, String> params = new HashMap<String, String>();
            params.put("wid", SystemInfo.verifyId);
            params.put("action", "mid");
            params.put("mid", item.mid);
            long t2 = Calendar.getInstance().getTimeInMillis()/1000;
            params.put("t", "" + t2);

            // Unlike the GET checksum, this one uses the literal action "mid" instead of the
            // item's mid.
            String text2 = SystemInfo.verifyId + "mid" + t2 + "CHECKSUM_SALT";
            params.put("checksum", Md5Utility.md5(text2));

            NetClient.getInstance().executePostRequest(bizName, adapter.activity.useTestHost ? adapter.activity.requestHeaders : null, params, new UnbindReportListener(this));
        }
        this.dialog.dismiss();
    }
}
