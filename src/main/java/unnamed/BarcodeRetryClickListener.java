package unnamed;

import android.view.View;

import com.qihoo.browser.activity.BarCodeScanResultActivity;

/* 重试按钮点击监听 */
class BarcodeRetryClickListener implements View.OnClickListener
{
	final BarcodeQueryListener owner;
	final String barcode;

	BarcodeRetryClickListener(BarcodeQueryListener owner, String barcode)
	{
		this.owner = owner;
		this.barcode = barcode;
	}

	@Override
	public void onClick(View v)
	{
		BarCodeScanResultActivity.hideRetryView(this.owner.activity);
		BarCodeScanResultActivity.startQuery(this.owner.activity, this.barcode);
	}
}
