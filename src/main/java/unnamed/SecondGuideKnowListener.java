/*
 * Acknowledge button on the second guide dialog: it logs an analytics event and dismisses the
 * dialog, and does nothing more.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.BrowserActivity;

/**
 * 二次引导对话框
 */
public class SecondGuideKnowListener implements DialogInterface.OnClickListener {
    final BrowserActivity activity;
    public SecondGuideKnowListener(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(DialogInterface dialog, int which) {
        UmengEventManager.getInstance().onEvent(activity, "mfms_secendguide_know_onclick");
        dialog.dismiss();
    }
}
