package unnamed;

import android.view.View;

import com.qihoo.browser.R;
import com.qihoo.browser.download.ui.DownloadActivity;

public class DownloadClickListener
    implements android.view.View.OnClickListener
{

    final DownloadActivity activity;

    public DownloadClickListener(DownloadActivity downloadactivity)
    {
        activity = downloadactivity;
    }

    /**
     * Branch order matters. The default label checks every row with no network check. Redownloading
     * the checked rows (retry) runs only when some network is connected; otherwise a toast is shown.
     */
    public void onClick(View view)
    {
        if (DownloadActivity.isSecondaryLabelDefault(activity))
        {
            DownloadActivity.getAdapter(activity).selectAll();
        } else
        if (!ApnUtils.isAnyNetworkConnected(DownloadActivity.getContext(activity)))
        {
            ToastManager.getInstance().show(DownloadActivity.getContext(activity), DownloadActivity.getContext(activity).getString(R.string.cloud_tab_and_visit_handle_task_result_show_2));
        } else
        if (DownloadActivity.isSecondaryLabelRetry(activity))
        {
            DownloadActivity.getAdapter(activity).redownloadSelected();
            return;
        }
    }
}
