/*
 * Handles the save button of the download dialog. The name must be non-empty, not just a leading
 * dot with an extension, at most 64 characters and free of illegal characters. A new download must
 * also have a folder. Each failed check shows a toast and returns, leaving the dialog open. For an
 * existing download it updates the controller state and starts the task with the trimmed name.
 * Otherwise it saves a changed folder as the default download path and downloads into that folder,
 * then dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.browser.R;

class SaveDownloadClickListener implements DialogInterface.OnClickListener
{

    public void onClick(DialogInterface dialog, int which)
    {
        String name = nameView.getText().toString();
        if(StringUtil.isEmpty(name) || name.trim().lastIndexOf(".") == 0){
        	ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.file_name_empty);
            return;
        }   
        if(name != null && name.length() > 64){
        	ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.long_name_tips);
        	return;
        }    
        // The folder is required only when isExisting is false, because only that branch uses it.
        if(!isExisting && 
        		(folderView.getText() == null || 
        				folderView.getText() != null && TextUtils.isEmpty(folderView.getText().toString())))
        {
            ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.empty_path_tips);
            return;
        }
        String trimmedName = nameView.getText().toString().trim();
        if(StringUtil.hasIllegalChars(trimmedName)){
        	ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.wrong_file_name);
        	return;
        }
    
        // A folder that differs from the stored default becomes the new default before the
        // download starts, and a toast tells the user.
        if(!isExisting && !folderView.getText().toString().equals(BrowserSettings.getInstance().getDownloadPath()))
        {
            Toast.makeText(AppGlobals.appContext, R.string.defualt_path_changeed, Toast.LENGTH_SHORT).show();
            BrowserSettings.getInstance().setDownloadPath(folderView.getText().toString());
        }
        if(isExisting)
        {        	
        	owner.updateDownloadState(AppGlobals.appContext, true);
            if(owner.dialog != null)
            	AppGlobals.currentActivity.onDialogDismissed(owner.dialog.contentView, true);
            
            owner.startDownloadTask(AppGlobals.currentActivity, downloadParam, trimmedName, 
            		false);
            
        } else
        {
        	// The folder is trimmed for the download, but the default path above is stored
        	// untrimmed.
        	owner.startDownloadToPath(AppGlobals.appContext, downloadParam, trimmedName, folderView.getText().toString().trim(), true);
        }
        dialog.dismiss();
    }

    final DownloadDialogController owner;
    final EditText nameView;    
    final boolean isExisting;
    final TextView folderView;
    final DownloadParam downloadParam;

    SaveDownloadClickListener(DownloadDialogController downloaddialogcontroller, EditText nameEdit, 
    		boolean existing, TextView folderText, DownloadParam downloadparam)
    {
        owner = downloaddialogcontroller;
        nameView = nameEdit;
        isExisting = existing;
        folderView = folderText;
        downloadParam = downloadparam;
    }
}
