/*
 * Click listener that, unless the click is rejected as rapid, opens the forum activity on a
 * free-help feedback page. The URL is the OPINION_FREEFEEDBACK string resource with the query from
 * BrowserUtils.buildFeedbackQuery appended, and a fixed page title is passed as an extra.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.activity.FansForumActivity;
import com.qihoo.browser.R;

/**
 * 首次登录引导的PopupWindow
 */ 
public class FreeHelpClickListener implements View.OnClickListener {
    final BrowserActivity activity;
    public FreeHelpClickListener(BrowserActivity activity) {
        this.activity = activity;
    }
    @Override
    public void onClick(View v) {
        if (!BrowserUtil.getInstance().isRapidClick()) {
            StringBuffer feedbackUrl = new StringBuffer();
            String OPINION_FREEFEEDBACK = activity.getResources().getString(R.string.OPINION_FREEFEEDBACK);
            String info = BrowserUtils.buildFeedbackQuery(activity);
            // The query is appended as-is after the base URL, so it must carry its own separators.
            feedbackUrl.append(OPINION_FREEFEEDBACK).append(info);
            CrashLogger.info("BrowserActivity", "showFirstGuidePopupWindow free help url : " + feedbackUrl.toString());
            Intent intent = new Intent(activity, FansForumActivity.class);
            intent.putExtra("extra_url", feedbackUrl.toString());
            intent.putExtra("extra_title", "免费上网帮助");
            activity.startActivity(intent);
        }
    }
}
