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

 

    public boolean onTouch(View view, MotionEvent motionevent)
    {
    	pathView.setEnabled(true);
    	boolean flag;
        switch(motionevent.getAction())
        {
        case MotionEvent.ACTION_DOWN:
        	owner.downX = (int)motionevent.getX();     
        default:
            flag = false;
            break;
        case MotionEvent.ACTION_UP:  
        	owner.upX = (int)motionevent.getX();
        	int i = owner.upX - owner.downX;
        	// A tap without horizontal movement opens the path selector
        	if(i > -5 && i < 5){
        		UmengEventManager.getInstance().onEvent(activity, "download_tankuang_lujing");
        		InputMethodManager inputmethodmanager = (InputMethodManager)folderView.getContext().getSystemService("input_method");
                inputmethodmanager.hideSoftInputFromWindow(folderView.getWindowToken(), 0);
	        	Intent intent = new Intent(AppGlobals.currentActivity, DownloadPathSelectorActivity.class);
	            intent.putExtra("changeDir", true);            
	            intent.putExtra("downloadParam", downloadParam);
	            activity.startActivityForResult(intent, 1);
	            if(owner.dialog != null)
	                owner.dialog.dismiss();
        	}else{   
        		pathView.setEnabled(false);        		
        		pathView.postDelayed(new EnableViewRunnable(this), 5);
        	}
        	
            flag = true;
            break;
        }
        return flag;
    }

    final DownloadDialogController owner;
    final EditText pathView;
    final Activity activity;
    final EditText folderView;
    final DownloadParam downloadParam;

    PathSelectTouchListener(DownloadDialogController downloaddialogcontroller, EditText edittext, 
    		Activity activity2, EditText edittext2, DownloadParam downloadparam)
    {
        owner = downloaddialogcontroller;
        pathView = edittext;
        activity = activity2;
        folderView = edittext2;
        downloadParam = downloadparam;
       
    }

}
