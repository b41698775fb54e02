/*
 * Handles the network reply to a barcode product lookup and fills the result activity's text views
 * with the fields it returns. On success it hides the loading view, parses the JSON body and shows
 * the name, content1, content2 and price. Any field that is missing or empty gets the barcode_null
 * string instead. A parse or display exception, or a network failure, switches the link view to a
 * retry hint through showRetry. When no network is connected at all, RetryQueryTask shows that
 * hint one second later.
 */
package unnamed;

import android.os.Handler;
import android.text.TextUtils;

import com.qihoo.browser.activity.BarCodeScanResultActivity;
import com.qihoo.volley.net.listener.INetClientListener;

import org.json.JSONObject;
import com.qihoo.browser.R;

/**
 * 查询条形码的网络请求监听器
 * 
 */
public class BarcodeQueryListener implements INetClientListener
{
	final BarCodeScanResultActivity activity;
	final String queryBarcode;

	public BarcodeQueryListener(BarCodeScanResultActivity activity, String barcode)
	{
		this.activity = activity;
		this.queryBarcode = barcode;
	}

	@Override
	public void onSuccess(String data, Object... objs)
	{
		try
		{
			BarCodeScanResultActivity.hideLoadingView(this.activity);

			CrashLogger.error("", ""+data);

			JSONObject jObject = new JSONObject(data);
			// A field absent from the JSON stays null, and TextUtils.isEmpty below treats null and
			// "" alike, so both cases show defaultStr.
			String name = null, price = null, content1 = null, content2 = null;
			if (jObject.has("name"))
				name = jObject.getString("name");
			if (jObject.has("content1"))
				content1 = jObject.getString("content1");
			if (jObject.has("content2"))
				content2 = jObject.getString("content2");
			if (jObject.has("price"))
				price = jObject.getString("price");

			// The four product fields are written into the views the activity exposes as content,
			// phone, email and sms, each formatted through its own string resource.
			BarCodeScanResultActivity.getUrlTextView(activity).setText(
					String.format(activity.getString(R.string.barcode_code), this.queryBarcode));
			String defaultStr = activity.getString(R.string.barcode_null);
			BarCodeScanResultActivity.getContentTextView(activity).setText(
					String.format(activity.getString(R.string.barcode_name),
							TextUtils.isEmpty(name) ? defaultStr : name));
			BarCodeScanResultActivity.getPhoneTextView(activity).setText(
					String.format(activity.getString(R.string.barcode_content1), TextUtils.isEmpty(content1) ? defaultStr : content1));
			BarCodeScanResultActivity.getEmailTextView(activity).setText(
					String.format(activity.getString(R.string.barcode_content2), TextUtils.isEmpty(content2) ? defaultStr : content2));
			BarCodeScanResultActivity.getSmsTextView(activity).setText(
					String.format(activity.getString(R.string.barcode_price),
							TextUtils.isEmpty(price) ? defaultStr : price));
		}
		catch (Exception e)
		{
			e.printStackTrace();
			// A malformed body lands here through JSONException after the loading view is already
			// hidden, so the user is offered a retry instead of results.
			showRetry(this.queryBarcode);
		}

	}

	@Override
	public void onFailure(int status, Object exception)
	{
		if (!ApnUtils.isAnyNetworkConnected(this.activity.getApplicationContext()))
		{
			// 网络未连接时，延迟一秒后显示重试提示
			new Handler().postDelayed(new RetryQueryTask(this), 1000);
		}
		else
		{
			showRetry(this.queryBarcode);
		}
	}

	@Override
	public void onFinish()
	{
		// 此处不需要做操作 为空函数

	}

	/**
	 * Package-private so RetryQueryTask can call it. The link view's text becomes the retry hint,
	 * and clicking it retries the given barcode. The action hint is cleared, and pending what=0
	 * messages are removed from the activity's handler.
	 */
	final void showRetry(String barcode)
	{
		BarCodeScanResultActivity.getLinkTextView(this.activity).setText(this.activity.getString(R.string.barcode_retry_hint));
		BarCodeScanResultActivity.getLinkTextView(this.activity).setOnClickListener(new BarcodeRetryClickListener(this, barcode));
		BarCodeScanResultActivity.getActionHintView(this.activity).setText("");
		BarCodeScanResultActivity.getHandler(this.activity).removeMessages(0);
	}
}
