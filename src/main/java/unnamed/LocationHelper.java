/*
 * Routes location requests: the names "lbs" and "gps" go to one shared LocationTracker, and any
 * other provider name is registered directly with the system LocationManager. Those direct
 * requests use one shared listener and are recorded as holders in requests. removeListener
 * detaches a callback from both paths, and unregisters the shared listener once no holders remain.
 */
package unnamed;

import android.app.PendingIntent;
import android.content.Context;
import android.location.LocationManager;
import android.os.Looper;

import com.amap.api.location.LocationProviderProxy;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

/**
 * 高德访问lbs的辅助类
 * 
 */
public class LocationHelper {
	private static LocationHelper instance = null;
	private Context context;
	LocationManager locationManager = null;
	
	private LocationTracker provider = null;//基于lbs/gps定位
	private ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();
	private Hashtable<String, LocationProviderProxy> proxies = new Hashtable<String, LocationProviderProxy>();
	Vector<LocationListenerHolder> requests = new Vector<LocationListenerHolder>();
	Vector<LocationListenerHolder> pendingRequests = new Vector<LocationListenerHolder>();
	LocationListenerImpl listener = new LocationListenerImpl(this);
	
	/**
	 * Synchronized, so only one instance is built, and the context from the first call is the one
	 * kept. If construction throws, null is returned and a later call tries again.
	 */
	public static synchronized LocationHelper getInstance(Context context) {
		try {
			if (instance == null) {
				instance = new LocationHelper(context);
			}

		} catch (Throwable e) {
			e.printStackTrace();
			instance = null;
		}

		return instance;
	}
	
	private LocationHelper(Context context) {
		init(context);
	}
	
	private void init(Context context) {
		try {

			this.context = context;
			SdkInitializer.init(context);
			locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
			//加载定位--------------------
			provider = new LocationTracker(context.getApplicationContext(), locationManager);

		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	private void requestLocationInternal(String provider, long minTime, float minDistance, LocationCallback locationListener, boolean isOnce) {
		try {
			//初始化定位------------------------
			if (this.provider == null) {
				this.provider = new LocationTracker(context.getApplicationContext(), locationManager);
			}

			//保证参数正确性-----------------------
			if (provider == null) {
				// A null provider name falls back to the tracker's "lbs" path.
				provider = "lbs";
			}

			if ("lbs".equals(provider)) {
				this.provider.requestLocation(minTime, minDistance, locationListener, "lbs",  isOnce);
			} else if ("gps".equals(provider)) {
				this.provider.requestLocation(minTime, minDistance, locationListener, "gps",  isOnce);
			} else {
				// Other provider names go straight to LocationManager, and updates are delivered
				// on the main looper. The calling thread gets a looper prepared if it has none.
				Looper looper = context.getMainLooper();
				if (Looper.myLooper() == null) {
					Looper.prepare(); 
				}
				
				// The holder is kept so that removeListener can find the request by its callback.
				LocationListenerHolder requestHolder = new LocationListenerHolder(minTime, minDistance, locationListener, provider, false);
				requests.add(requestHolder);
				locationManager.requestLocationUpdates(provider, minTime, minDistance, listener, looper);
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
	
	public void requestLocation(String provider, long minTime, float minDistance, final LocationCallback callback) {
		// Always passes isOnce as true.
		requestLocationInternal(provider, minTime, minDistance, callback, true);
	}
	
	public void removeListener(LocationCallback listener) {
		try {
			if (listener != null) {
				if (provider != null) {
					provider.removeListener(listener);
				}
				locationManager.removeUpdates(listener);
			}

			if (requests != null && requests.size() > 0) {
				LocationListenerHolder _req = null;
				int size = requests.size();
				// After each removal, size and i both step back, so the element that shifted into
				// slot i is checked next. For example, removing A from [A, A, B] removes both
				// copies and leaves [B].
				for (int i = 0; i < size; i++) {
					_req = requests.get(i);
					if (listener.equals(_req.callback)) {
						requests.remove(_req);
						size--;
						i--;
					}
				}
				if (requests.size() == 0 && this.listener != null) {
					locationManager.removeUpdates(this.listener);
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		}
	}
	
}
