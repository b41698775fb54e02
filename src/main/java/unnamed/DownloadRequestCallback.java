/*
 * Handles the server reply to an offline download request. On success it hides the loading
 * indicator. For a positive task id it then either warns that the task already exists or passes
 * the task details to DownloadDialogController to add it. On failure it maps the error code to a
 * message and shows a dialog whose positive button offers offline download. It also shows a
 * failure toast and writes a log line.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.R;

class DownloadRequestCallback implements ResultCallback<ServerResponse>
{

    @Override
    public void onSuccess(ServerResponse serverresponse)
    {
        UiHelper.hideLoading(context, null);
        // The else pairs with the inner if, so a task is added only when its id is positive and
        // not already known; an id of zero or less does nothing beyond hiding the loading
        // indicator.
        if(serverresponse.taskId > 0L)
            if(DownloadEngine.isTaskExisting(context, serverresponse.taskId))
        		ToastManager.getInstance().showToast(context, R.string.offline_task_request_callback_toast);
            else
                DownloadDialogController.getInstance().addOfflineTask(context, fileName, downloadParam.url, serverresponse.taskUrl, serverresponse.taskId, serverresponse.taskSize, serverresponse.taskHash);
    }

    @Override
    public void onResult(int i, ServerResponse serverresponse)
    {
        // A null response gets only the generic failure toast and a log line ending in NULL.
        if(serverresponse == null)
        {
        	ToastManager.getInstance().showToast(context, R.string.add_to_task_failed);
            Logger.error(getClass(), (new StringBuilder()).append("Error").append(", No.").append("NULL").toString());
            
        } else
        {
            String s = context.getString(R.string.add_to_task_failed);
            // Every branch overwrites the initial message, so an unlisted code shows
            // off_down_secondary; for example, errorCode 2007 selects no_such_url.
            switch(serverresponse.errorCode)
            {
            case 29100:
            case 29101:
            case 20113: 
                s = context.getString(R.string.cross_line_failed);
                break;
            case 2007:
                s = context.getString(R.string.no_such_url);                
                break;
            case 29102:
                s = context.getString(R.string.operate_too_much);             
                break;
            case 29108:
                s = context.getString(R.string.task_too_much);
                break;
             default:
                s = context.getString(R.string.off_down_secondary);
                
            }
            BaseDialog customdialog = new BaseDialog(context);
            customdialog.setTitle(R.string.add_download_task);
            customdialog.setMessage(s);
            customdialog.setPositiveButton(R.string.offline_download, new OfflineDownloadClickListener(this));
            customdialog.setNegativeButtonDismiss(R.string.cancel);
            customdialog.show();
            ToastManager.getInstance().showToast(context, R.string.add_to_task_failed);
            // With i = 3 and errorText "x", the logged text is "Error, No.3 ;Text:x".
            Logger.error(getClass(), (new StringBuilder()).append("Error").append(", No.").append(i).append(" ").append(";Text:").append(serverresponse.errorText).toString());

        }
    }

    final DownloadDialogController owner;
    final Context context;
    final String fileName;
    final DownloadParam downloadParam;

    DownloadRequestCallback(DownloadDialogController downloaddialogcontroller, Context context, String s, DownloadParam downloadparam)
    {
        owner = downloaddialogcontroller;
        this.context = context;
        fileName = s;
        downloadParam = downloadparam;
    }

}
