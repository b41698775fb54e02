/*
 * Opens the terms page in FansForumActivity, passing a fixed title and URL as extras, and ignores
 * clicks that BrowserUtil flags as frequent.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.FansForumActivity;
import com.qihoo.browser.activity.FreeBindPhoneActivity;
import com.qihoo.browser.util.BrowserUtil;

public class TermsClickListener implements View.OnClickListener {

    final FreeBindPhoneActivity activity;

    public TermsClickListener(FreeBindPhoneActivity activity_) {
        activity = activity_;
    }

    @Override
    public void onClick(View view) {
        if (!BrowserUtil.getInstance().isFrequentClick()) {
            Intent intent = new Intent(activity, FansForumActivity.class);
            // The extra_title and extra_url keys are the same ones HelpClickListener passes to
            // FansForumActivity.
            intent.putExtra("extra_title", "免费上网条款");
            String term = "http://h5.app.example/product/freeterm.html";
            intent.putExtra("extra_url", term);
            activity.startActivity(intent);
        }
    }
}
