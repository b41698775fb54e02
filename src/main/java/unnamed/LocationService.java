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
 * 定位服务类。"lbs" 与 "gps" 交给 LBS 客户端处理，其他位置来源使用系统定位
 */
public class LocationService {

    private static LocationService instance = null;
    LocationManager locationManager = null;

    private LbsProvider lbsClient = null;

    private ArrayList<PendingIntent> pendingIntents = new ArrayList<PendingIntent>();

    private Hashtable<String, LocationProviderProxy> proxies = new Hashtable<String, LocationProviderProxy>();

    // 系统定位监听器
    LocationListenerAdapter locationListener = new LocationListenerAdapter(this);
    // 上下文
    private Context context;
    /**
     * 当前通过系统定位请求更新的列表
     */
    Vector<LocationRequest> updateRequests = new Vector<LocationRequest>();
    /**
     * 待定位请求列表
     */
    Vector<LocationRequest> pendingRequests = new Vector<LocationRequest>();

    /**
     * 获取单例，出错时返回 null
     */
    public synchronized static LocationService getInstance(Context context) {

        try {
            if (instance == null) {

                instance = new LocationService(context);
            }

            return instance;
        } catch (Throwable e) {

            e.printStackTrace();
            return null;
        }

    }

    private LocationService(Context context) {

        init(context);
    }

    private void init(Context context) {
        try {
            this.context = context;

            LocationEnv.init(this.context);
            // 初始化系统定位接口实例
            locationManager = (LocationManager) context
                    .getSystemService(Context.LOCATION_SERVICE);
            // 创建LBS定位客户端
            lbsClient = new LbsProvider(context.getApplicationContext(), locationManager);
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获得位置信息
     *
     * @param coordinate       位置来源，不传时默认采用lbs定位
     * @param minTime          时间间隔
     * @param minDistance      距离间隔
     * @param callback         回调接口
     * @param useSpecifiedTime 传给LBS客户端的标志
     */
    private void requestLocation(String coordinate, long minTime, float minDistance,
                                 LocationCallback callback, boolean useSpecifiedTime) {
        try {
            if (lbsClient == null) {
                lbsClient = new LbsProvider(context.getApplicationContext(), locationManager);
            }

            String locationProvider = coordinate;
            if (coordinate == null) {
                locationProvider = "lbs";
            }

            if ("lbs".equals(locationProvider)) {
                lbsClient.requestLocation(minTime, minDistance, callback, "lbs",
                        useSpecifiedTime);
            } else if ("gps".equals(locationProvider)) {
                // gps定位
                lbsClient.requestLocation(minTime, minDistance, callback, "gps",
                        useSpecifiedTime);
            } else {
                // 获得主线程的looper

                Looper looper = context.getMainLooper();

                // 取消空looper的报错
                if (Looper.myLooper() == null) {
                    Looper.prepare();
                }

                LocationRequest locationRequest = new LocationRequest(minTime, minDistance,
                        callback, locationProvider, false);
                updateRequests.add(locationRequest);

                // 该方式使用系统定位

                locationManager.requestLocationUpdates(locationProvider, minTime,
                        minDistance, locationListener, looper);

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 请求GPS or LBS 定位更新
     *
     * @param coordinate 位置来源
     * @param time       时间间隔
     * @param distance   距离间隔
     * @param callback   回调接口
     */

    public void requestLocationUpdates(String coordinate, long time, float distance,
                                       LocationCallback callback) {
        requestLocation(coordinate, time, distance, callback, true);

    }


    public void removeUpdates(LocationCallback callback) {
        try {
            if (callback != null) {
                if (lbsClient != null) {
                    lbsClient.removeUpdates(callback);
                }

                locationManager.removeUpdates(callback);
            }

            if (updateRequests != null && updateRequests.size() > 0) {

                int size = updateRequests.size();
                for (int i = 0; i < size; i++) {

                    LocationRequest locationRequest = updateRequests.get(i);
                    if (callback.equals(locationRequest.callback)) {
                        updateRequests.remove(locationRequest);
                        i--;
                        size--;

                    }

                }

                if (updateRequests.size() == 0) {
                    if (locationListener != null) {
                        locationManager.removeUpdates(locationListener);
                    }

                }

            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

}
