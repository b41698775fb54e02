/*
 * Reads the server's reply to saving a scanned result and reports the outcome with a toast. An
 * errno of 0 counts as success. When both mid and pcName are known, that case also appends a {mid,
 * pc_name} entry to the saved PC list, which BrowserSettings keeps as a JSON array string. The
 * codes -202, -203 and -204 each get their own handling. Any other errno, an empty or unparseable
 * body, or a network failure shows a generic error toast.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.BarcodeScanActivity;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import com.qihoo.browser.R;

/**
 * 保存二维码结果登录状态检测结果监听器
 * 
 */
public class BarcodeSaveListener implements INetClientListener
{
	// 当前PC端的mid
	final String mid;
	// 当前PC端设备名称
	final String pcName;
	final BarcodeScanActivity activity;
	
	public BarcodeSaveListener(BarcodeScanActivity activity,
							   String mid,
							   String pcName)
	{
		this.activity = activity;
		this.mid = mid;
		this.pcName = pcName;
	}
	
	@Override
	public void onSuccess(String data, Object... objs)
	{
		if (!TextUtils.isEmpty(data))
		{
			try 
			{
				JSONObject object = new JSONObject(data);
				// optInt gives 0 when errno is missing, so a JSON body without errno takes the
				// success branch.
				int errno = object.optInt("errno");
				if (0 == errno)
				{
					if (!TextUtils.isEmpty(this.mid) && !TextUtils.isEmpty(this.pcName))
					{
						String pcListString = BrowserSettings.getInstance().getSavedPcList();
						JSONObject target = new JSONObject();
						target.putOpt("mid", this.mid);
						target.putOpt("pc_name", this.pcName);
						JSONArray array;
						// An empty stored string starts a new array; otherwise the stored array is
						// parsed and extended. Each save appends without looking for an existing
						// entry with the same mid.
						if (!TextUtils.isEmpty(pcListString))
						{
							array = new JSONArray(pcListString);
						}
						else
						{
							array = new JSONArray();
						}
						array.put(target);
						BrowserSettings.getInstance().setSavedPcList(array.toString());
					}
					ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_success);
				}
				else if (errno == -202)
				{
					// This code shows the same success toast as errno 0, then starts a
					// PcBindingTask. It does not update the stored PC list.
					ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_success);
					new PcBindingTask().execute();
				} 
				else if (errno == -203)
				{
					ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_error_auth);
				} 
				else if (errno == -204)
				{
					ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_error_exceed);
				} 
				else 
				{
					ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_error);
				}
			} 
			catch (JSONException e) 
			{
				// Also reached when the stored PC list is not a valid JSON array. The list then
				// stays unchanged and the error toast is shown.
				ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_error);
			}
		}
		else
		{
			ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_info_save_result_error);
		}
		
	}

	@Override
	public void onFailure(int status, Object exception)
	{
		ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.barcode_cannot_connect_tip);
	}

	@Override
	public void onFinish()
	{
		
	}

}
