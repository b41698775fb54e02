package unnamed;

import android.view.View;

import com.qihoo.browser.activity.CloudTabAndVisitActivity;

/**
 * A refresh button. On the url bar its icon's tag says what it does now: 1 scan a barcode,
 * 2 reload the page, 3 stop loading. On the cloud tab/visit list it syncs the list again.
 */
public class RefreshClickListener implements View.OnClickListener {
    final UrlBarView urlBar;
    final CloudTabAndVisitActivity activity;

    public RefreshClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
        this.activity = null;
    }

    public RefreshClickListener(CloudTabAndVisitActivity activity) {
        this.urlBar = null;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity != null) {
            CloudTabAndVisitActivity.triggerRefresh(activity, true);
            return;
        }
        if (urlBar.actionListener == null || !(v.getTag() instanceof Integer)) {
            return;
        }
        switch ((Integer) v.getTag()) {
            case 1:
                urlBar.actionListener.onAction(65601552);
                break;
            case 2:
                urlBar.actionListener.onAction(65601542);
                break;
            case 3:
                urlBar.actionListener.onAction(66322434);
                break;
            default:
                break;
        }
    }
}
