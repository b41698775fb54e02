/*
 * Turns a touch on the download path field into either opening DownloadPathSelectorActivity or
 * briefly disabling the field. The press and release X positions are stored in the owning
 * DownloadDialogController's downX and upX. The down event must therefore arrive before the up
 * event for the distance to mean anything.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

class PathSelectTouchListener implements android.view.View.OnTouchListener
{

 

    public boolean onTouch(View view, MotionEvent event)
    {
    	// Re-enables the field at the start of every touch, undoing a disable left by an earlier
    	// swipe.
    	pathView.setEnabled(true);
    	boolean handled;
        switch(event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	// Falls through to default, so the down event is recorded but reported as not handled.
        	owner.downX = (int)event.getX();     
        default:
            handled = false;
            break;
        case MotionEvent.ACTION_UP:  
        	owner.upX = (int)event.getX();
        	int deltaX = owner.upX - owner.downX;
        	// A tap without horizontal movement opens the path selector
        	if(deltaX > -5 && deltaX < 5){
        		UmengEventManager.getInstance().onEvent(activity, "download_tankuang_lujing");
        		InputMethodManager inputmethodmanager = (InputMethodManager)folderView.getContext().getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(folderView.getWindowToken(), 0);
	        	Intent intent = new Intent(AppGlobals.currentActivity, DownloadPathSelectorActivity.class);
	            intent.putExtra("changeDir", true);            
	            intent.putExtra("downloadParam", downloadParam);
	            // Request code 1 sends the chosen path back to the host activity's
	            // onActivityResult, and the dialog is dismissed afterward.
	            activity.startActivityForResult(intent, 1);
	            if(owner.dialog != null)
	                owner.dialog.dismiss();
        	}else{   
        		pathView.setEnabled(false);        		
        		pathView.postDelayed(new EnableViewRunnable(this), 5);
        	}
        	
            handled = true;
            break;
        }
        return handled;
    }

    final DownloadDialogController owner;
    final EditText pathView;
    final Activity activity;
    final EditText folderView;
    final DownloadParam downloadParam;

    PathSelectTouchListener(DownloadDialogController downloaddialogcontroller, EditText pathEdit, 
    		Activity hostActivity, EditText folderEdit, DownloadParam downloadparam)
    {
        owner = downloaddialogcontroller;
        pathView = pathEdit;
        activity = hostActivity;
        folderView = folderEdit;
        downloadParam = downloadparam;
       
    }

}
