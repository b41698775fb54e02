/*
 * Finishes the owner's activity when the scan error dialog is cancelled, for example by the back
 * key, so the user does not stay on the failed scanner.
 */
package unnamed;

import android.content.DialogInterface;

/* 扫描错误取消事件监听 */
class ScanErrorCancelListener implements DialogInterface.OnCancelListener
{
	final BarcodeScanErrorListener owner;

	ScanErrorCancelListener(BarcodeScanErrorListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		this.owner.activity.finish();
	}
}
