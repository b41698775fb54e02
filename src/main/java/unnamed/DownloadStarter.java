/*
 * Bridges download requests to the activity's dialog, and its only state is the final activity
 * reference fixed at construction.
 */
package unnamed;

import com.qihoo.browser.download.ui.DownloadActivity;

/**
 * Passes every download request, with its arguments in order, to
 * DownloadActivity.showDownloadDialogFor.
 */
public class DownloadStarter
    implements DownloadRequestListener
{

    final DownloadActivity activity;

    public DownloadStarter(DownloadActivity downloadactivity)
    {
        activity = downloadactivity;
    }

    @Override
    public void onDownloadRequest(String s, String s1, String s2, String s3, long l, String s4)
    {
        // The activity is passed explicitly because showDownloadDialogFor is a static method.
        DownloadActivity.showDownloadDialogFor(activity, s, s1, s2, s3, l, s4);
    }
}
