/*
 * Routes popup menu actions on a download row to the adapter held by the activity, which then
 * redownloads or deletes that task.
 */
package unnamed;

import com.qihoo.browser.download.ui.DownloadActivity;

public class DownloadEventListener implements MenuActionListener {
    final DownloadActivity activity;

    public DownloadEventListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onMenuAction(int event, Object item) {
        // Event 1 redownloads and event 2 deletes. Null items, items that are not DownloadTaskInfo
        // and other event codes are ignored.
        if(item != null) {
            DownloadTaskInfo task = null;
            try {
                // A failed cast is caught and logged, which leaves task null so that nothing runs.
                task = (DownloadTaskInfo)item;
            }
            catch(Exception ex) {
                ex.printStackTrace();
            }

            if(task != null) {
                switch(event) {
                    case 1: {
                        // On mobile data this asks for confirmation first; otherwise the task is
                        // handled at once.
                        DownloadActivity.getAdapter(this.activity).redownload(task);
                        break;
                    }
                    case 2: {
                        // This opens a delete confirmation dialog rather than deleting right away.
                        DownloadActivity.getAdapter(this.activity).deleteTask(task);
                    }
                }
            }
        }
    }
}
