/*
 * Turns location callbacks into what=0 messages on the city chooser's handler, where the result is
 * shown. A successful fix is sent with arg1 0 and the AMapLocation in obj. Failure and timeout
 * both send arg1 1 with no location, which the handler reports as a locate failure.
 */
package unnamed;

import android.os.Message;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.activity.CityChooseActivity;

public class CityLocationListener implements AmapLocationCallback
{
	final CityChooseActivity activity;
	
	public CityLocationListener(CityChooseActivity activity)
	{
		this.activity = activity;
	}
	
	@Override
	public void onReceived(AMapLocation location)
	{
		Message message = CityChooseActivity.getMessageHandler(this.activity).obtainMessage(0, 0, 0, location);
		CityChooseActivity.getMessageHandler(this.activity).sendMessage(message);
	}

	@Override
	public void onFailed()
	{
		// arg2 is also set to 1, but the handler reads only arg1.
		Message message = CityChooseActivity.getMessageHandler(this.activity).obtainMessage(0, 1, 1);
		CityChooseActivity.getMessageHandler(this.activity).sendMessage(message);
	}

	@Override
	public void onTimeout()
	{
		Message message = CityChooseActivity.getMessageHandler(this.activity).obtainMessage(0, 1, 1);
		CityChooseActivity.getMessageHandler(this.activity).sendMessage(message);
	}
}
