/*
 * Handles clicks on the scan screen's title bar. Back behaves like the system back key. The action
 * button opens an image picker with request code 0, but only while the scan frame is fully
 * unfolded.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.browser.R;

public class ScanToolbarClickListener implements View.OnClickListener
{
	final BarcodeScanActivity activity;
	
	public ScanToolbarClickListener(BarcodeScanActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
		case R.id.titlebar_back_ll:
			this.activity.onBackPressed();
			break;
		case R.id.titlebar_action_tv:
		{
			try
			{
				// An exception here, such as ActivityNotFoundException when no app handles the
				// pick intent, is swallowed, so the click does nothing.
				if (BarcodeScanActivity.getUnfoldView(this.activity).getState() == FoldState.UNFOLDED) 
				{

					Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
					intent.setType("image/*");
					activity.startActivityForResult(intent, 0);
					
				}
			} catch (Exception e) {
			}

		}
		break;
		}
	}
}
