/*
 * Shows the barcode lookup's retry hint for the owner's barcode when run, after the one-second
 * delay the owner schedules.
 */
package unnamed;

/* 延迟显示重试提示 */
class RetryQueryTask implements Runnable
{
	final BarcodeQueryListener owner;

	RetryQueryTask(BarcodeQueryListener owner)
	{
		this.owner = owner;
	}

	@Override
	public void run()
	{
		owner.showRetry(owner.queryBarcode);
	}
}
