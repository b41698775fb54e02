/*
 * Removes the selected download entries when the dialog's button is clicked. With the checkbox
 * ticked, DownloadEngine deletes the tasks together with their files; otherwise it only removes
 * the tasks. Both id arrays are handled the same way, fileIds first and then downloadIds, and each
 * is skipped when null or empty. The listener then shows a toast chosen by inlineMode, notifies
 * the optional CompletionListener and dismisses the held BaseDialog.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.widget.CheckBox;
import com.qihoo.browser.R;

public final class DeleteDownloadsListener implements DialogInterface.OnClickListener
{
	final long[] downloadIds;
	final CheckBox deleteFileBox;
	final long[] fileIds;
	
	final Context context;
	final boolean inlineMode;
	final CompletionListener callback;
	final BaseDialog dialog;
	
	public DeleteDownloadsListener(long[] downloadIds, CheckBox deleteFileBox, long[] fileIds, Context context, boolean inlineMode, CompletionListener callback, BaseDialog dialog)
	{
		this.downloadIds = downloadIds;
		this.deleteFileBox = deleteFileBox;
		this.fileIds = fileIds;
		this.context = context;
		this.inlineMode = inlineMode;
		this.callback = callback;
		this.dialog = dialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		if (this.downloadIds != null && this.downloadIds.length > 0)
		{
			// A non-empty downloadIds records clear_downloading as DownloadTracker's last
			// operation, before any deletion.
			DownloadTracker.lastOperation = DownloadOperation.clear_downloading;
		}
		
		// The checkbox state is read at click time, so deleteFileBox must not be null.
		if (deleteFileBox.isChecked())
		{
			if (fileIds != null && fileIds.length > 0)
			{
				DownloadEngine.getInstance().deleteWithFiles(fileIds);
			}			
			if (downloadIds != null && downloadIds.length > 0)
			{
				DownloadEngine.getInstance().deleteWithFiles(downloadIds);
			}
		}
		else
		{
			if (fileIds != null && fileIds.length > 0)
			{
				DownloadEngine.removeTasks(context, fileIds);
			}
			if (downloadIds != null && downloadIds.length > 0)
			{
				DownloadEngine.removeTasks(context, downloadIds);
			}
		}
		
        // Inline mode reports a cleared history, otherwise a deleted task; the toast shows even
        // when both arrays were empty.
        if (inlineMode)
        {
        	ToastManager.getInstance().showLong(context, R.string.clear_history_success);
        }
        else
        {
        	ToastManager.getInstance().showLong(context, R.string.task_has_deleted);
        }
        if(callback!=null){
        	callback.onComplete();
        }
		// Dismisses the BaseDialog given at construction, which may differ from the interface
		// passed to onClick.
		this.dialog.dismiss();
	}
}
