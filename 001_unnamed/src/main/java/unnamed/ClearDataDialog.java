package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;

import com.qihoo.browser.activity.ClearTraceActivity;

/**
 * Asked after the settings are reset: offers to clear the browsing data as well, which opens the
 * clear-traces screen. The listener hears which item was chosen.
 */
public class ClearDataDialog {
    private final Context context;
    private ClearDataListener listener;

    public ClearDataDialog(Context context) {
        this.context = context;
    }

    public void setListener(ClearDataListener listener) {
        this.listener = listener;
    }

    public void start(final Activity activity) {
        BaseDialog dialog = new BaseDialog(activity);
        dialog.setTitle("清除数据");
        dialog.setMessage("是否同时清除浏览数据？");
        dialog.setPositiveButtonHtml("清除", -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
                activity.startActivity(new Intent(context, ClearTraceActivity.class));
                if (listener != null) {
                    listener.onDialogResult("clear_trace");
                }
            }
        });
        dialog.setNegativeButtonHtml("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int which) {
                d.dismiss();
            }
        });
        dialog.show();
    }
}
