/*
 * On click, unless BrowserUtil marks it as a repeated rapid click, logs the
 * mfms_main_firstbill_onclick event and opens FreeDetailActivity for a result with request code
 * 22, which comes back to the free-center activity's result callback.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FreeCenterActivity;
import com.qihoo.browser.activity.FreeDetailActivity;
import com.qihoo.browser.util.BrowserUtil;

public class FirstBillClickListener implements View.OnClickListener {
    final FreeCenterActivity activity;

    public FirstBillClickListener(FreeCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if(!BrowserUtil.getInstance().isFrequentClick()) {
            UmengEventManager.getInstance().onEvent(activity, "mfms_main_firstbill_onclick");
            activity.startActivityForResult(new Intent(activity, FreeDetailActivity.class), 22);
        }
    }
}
