/*
 * Click handler that closes the given WeiboWebViewActivity by finishing it when the bound view is
 * clicked.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.share.sinaweibo.WeiboWebViewActivity;

public class WeiboCloseClickListener implements View.OnClickListener {
    final WeiboWebViewActivity activity;

    public WeiboCloseClickListener(WeiboWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View button) {
        activity.finish();
    }
}
