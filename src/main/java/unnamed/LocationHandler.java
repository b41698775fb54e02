/*
 * Handles messages on the given looper for a LocationService held only weakly. What 1 hands an
 * InfoItem and what 2 a FreeFlowInfo to the service callback, if one is set. What 3 starts a new
 * LocationResolver for an AMapLocation. Any Throwable is printed and swallowed.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.amap.api.location.AMapLocation;

import java.lang.ref.WeakReference;

class LocationHandler extends Handler
{
  /**
   * If the service has been collected, get() returns null and the resulting exception in
   * handleMessage is caught and printed.
   */
  private WeakReference<LocationService> locationRef;

  LocationHandler(LocationService paramLocationService, Looper paramLooper)
  {
    super(paramLooper);
    try
    {
      locationRef = new WeakReference<LocationService>(paramLocationService);  
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }

  @Override
  public void handleMessage(Message message)
  {
    try
    {
      super.handleMessage(message);
      LocationService service = (LocationService)this.locationRef.get();
      switch (message.what)
      {
      case 1:
          if (service.callback != null)
            service.callback.onInfoItem((InfoItem)message.obj);
        break;
      case 2:
          if (service.callback != null)
            service.callback.onFreeFlowInfo((FreeFlowInfo)message.obj);
        break;
      case 3:
        AMapLocation localAMapLocation = (AMapLocation)message.obj;
        // A fresh resolver is built per location message, given this handler, the service and the
        // location.
        LocationResolver localLocationResolver = new LocationResolver(this, service, localAMapLocation);
        localLocationResolver.start();
      }
    }
    catch (Throwable localThrowable)
    {
      localThrowable.printStackTrace();
    }
  }
}
