/*
 * Drives the city-location display on the chooser screen using two message codes. what=1 is a
 * repeating loading tick: it keeps the progress view rotating and appends zero to three dots to
 * the default city name every 500 ms. what=0 ends the attempt: it stops the progress view, shows
 * either the located city (arg1 0) or a failure text and toast (arg1 1), and releases the location
 * listener.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.activity.CityChooseActivity;
import com.qihoo.browser.R;

public class CityLocateHandler extends Handler
{
	final CityChooseActivity activity;
	
	public CityLocateHandler(CityChooseActivity activity)
	{
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg)
	{
		// Every message first cancels the pending tick, so a what=0 result ends the dot loop and a
		// tick never queues twice.
		removeMessages(1);
		switch(msg.what)
		{
			case 0:
			{
				CityChooseActivity.getProgressView(this.activity).stopRotation();//关闭进度条
				if (msg.arg1 == 0)
				{
					AMapLocation aMapLocation = (AMapLocation) msg.obj;

					CityChooseActivity.getCityNameView(this.activity).setText(WeatherCityStore.getCityNameFromLocation(aMapLocation));
				}
				else if (msg.arg1 == 1)
				{
					CityChooseActivity.getCityNameView(this.activity).setText(R.string.locate_failed);
					Toast.makeText(this.activity, R.string.locate_failed, Toast.LENGTH_SHORT).show();
				}
				CityChooseActivity.releaseLocationListener(this.activity);
				break;
			}
			case 1:
			{
				if (!CityChooseActivity.getProgressView(this.activity).isRotating())
				{
					CityChooseActivity.getProgressView(this.activity).startRotation();
				}
				String text = CityChooseActivity.getDefaultCityName(this.activity);
				for (int i=0; i < CityChooseActivity.getLoadCount(this.activity); i++)
				{
					text += ".";
				}
				CityChooseActivity.nextLoadCount(this.activity);
				// The count cycles through 0, 1, 2, 3. With count 3, the tick shows three dots,
				// the count becomes 4 and resets to 0, so the next tick shows none.
				if (CityChooseActivity.getLoadCount(this.activity) > 3)
				{
					CityChooseActivity.setLoadCount(this.activity, 0);
				}
				CityChooseActivity.getCityNameView(this.activity).setText(text);
				// The tick reposts itself; only the removal at the top, triggered by a what=0
				// message, stops the loop.
				sendEmptyMessageDelayed(1, 500);
				break;
			}
		}
	}
	
	
}
