/*
 * Opens FansForumActivity on a help page, ignoring clicks that BrowserUtil flags as frequent. A
 * view tagged "FreeCommonHelp" gets a URL built from a string resource plus AccountHelper's URL
 * key, and an event is recorded. Any other view, including one with no tag, gets a fixed URL and a
 * title taken from a resource.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FansForumActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.util.BrowserUtil;

public class HelpClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;

    public HelpClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isFrequentClick()) {
            Intent intent = null;
            // 公共
            if (v.getTag() != null && v.getTag().toString().equals("FreeCommonHelp")) {
                UmengEventManager.getInstance().onEvent(activity, "mfms_main_help_onclick");
                StringBuffer helpUrl = new StringBuffer();
                String url = activity.getResources().getString(R.string.help_click_listener_url);
                String key = AccountHelper.getUrlKey(activity);
                // The key is appended with no separator, so any '?' or '=' it needs must already
                // be at the end of the resource URL.
                helpUrl.append(url);
                helpUrl.append(key);
                Logger.debug("FreeBindPhoneActivity", "Free help url : " + helpUrl.toString());
                intent = new Intent(activity, FansForumActivity.class);
                intent.putExtra("extra_title", "免费上网帮助");
                intent.putExtra("extra_url", helpUrl.toString());
                activity.startActivity(intent);
            } else {
                // 否则直接跳转
                intent = new Intent(activity, FansForumActivity.class);
                intent.putExtra("extra_title", activity.getResources().getString(R.string.free_m_code_enable));
                String help = "http://h5.app.example/product/freehelp.html#m";
                intent.putExtra("extra_url", help);
                activity.startActivity(intent);
            }

        }
    }
}
