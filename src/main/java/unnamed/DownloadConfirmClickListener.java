/*
 * Handles confirmation in the download dialog. It dismisses the controller's dialog, validates the
 * typed file name and then branches on the sync login state. In state 0 it registers a shared
 * receiver for "action_login" and opens the add-account screen with the download parameters in a
 * bundle. In state 1 it updates the download state and starts the task at once with the trimmed
 * name. A failed check shows a toast and starts nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.util.StringUtil;
import com.qihoo.browser.R;

class DownloadConfirmClickListener implements DialogInterface.OnClickListener
{	
	final EditText nameText;
	final Activity activity;
	final DownloadParam downloadParam;
	
    DownloadConfirmClickListener(DownloadDialogController downloaddialogcontroller, EditText edittext, 
    		Activity activity,
    		DownloadParam downloadparam)
    {
        owner = downloaddialogcontroller;
        nameText = edittext;
        this.activity = activity;
        downloadParam = downloadparam;
    }

    public void onClick(DialogInterface dialoginterface, int i)
    {
        if(owner.dialog != null)
            owner.dialog.dismiss();
        String name = nameText.getText().toString();
        // Rejects names that are empty or whose trimmed form has its last dot at index 0, such as
        // ".apk". A name like "a.b" passes because its last dot is at 1.
        if(!StringUtil.isEmpty(name) && name.trim().lastIndexOf(".") != 0)
        {
	        // The 64-character limit is checked on the untrimmed text, so leading and trailing
	        // spaces count toward it.
	        if(name != null && name.length() > 64){
	        	ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.long_name_tips);
	        	return;
	        }
	        
	        String trimmedName = nameText.getText().toString().trim();
	        if(StringUtil.hasIllegalChars(trimmedName)){
	        	ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.wrong_file_name);
	        	return;
	        }
	        
	        SyncConfig loginmanager = SyncConfig.getInstance();
	        // A login state other than 0 or 1 matches no case, so nothing happens after the dialog
	        // has been dismissed.
	        switch(loginmanager.getLoginState())
	        {
		        case 0:
		            // The receiver is kept in a static field of the controller and is created only
		            // when that field is null.
		            if(DownloadDialogController.loginReceiver == null)
		            	DownloadDialogController.loginReceiver = new LoginResultReceiver(this, loginmanager);
		            IntentFilter intentfilter = new IntentFilter("action_login");	            
		            AppGlobals.appContext.registerReceiver(DownloadDialogController.loginReceiver, intentfilter);
		            Bundle bundle = new Bundle();
		            bundle.putBoolean("off_down", true);
		            bundle.putParcelable("download_param", downloadParam);
		            bundle.putInt("login_destination", 1);
		            if(AppGlobals.currentActivity != null)
		                QihooAccountManager.getInstance().showAddAccount(AppGlobals.currentActivity, null, bundle);
		            break;
		        case 1:         	
		        	owner.updateDownloadState(AppGlobals.appContext, true);
		        	if(AppGlobals.currentActivity != null)
		        	{
		        		if(owner.dialog != null)
		        			AppGlobals.currentActivity.onDialogDismissed(owner.dialog.contentView, true);
					
		        		owner.startDownloadTask(AppGlobals.currentActivity, downloadParam, trimmedName, 
		        				false);
		        	}
		        	break;
	        }	
        } else
        {
        	ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.file_name_empty);
        }
    }
     final DownloadDialogController owner;
}
