/*
 * Builds connection-timing and page-load dot models and passes each to DottingManager. Every model
 * is tagged with SystemInfo.verifyId and a number parsed from the last known location, which is 0
 * when there is none. Connection dots also carry SystemInfo.channelId and a failure time.
 */
package unnamed;

import com.amap.api.location.AMapLocation;
import com.qihoo.browser.dotting.ConnectionDotModel;
import com.qihoo.browser.dotting.WebsiteLoadingDotModel;

public class NetworkDotting {
  //网络接口统计
  public static void reportConnection(String domain, String phase, long time,long failTime) {
      String enc = SystemInfo.verifyId;
      int stype = 0;
      AMapLocation location =AmapLocator.getInstance().getLastLocation();
      if (null != location) {
          // Integer.parseInt throws NumberFormatException if the location value is not a decimal
          // integer.
          stype = Integer.parseInt(location.e());
      }
      sendConnectionDot(enc, stype, domain, phase, time, SystemInfo.channelId, failTime);
  }

  public static void sendConnectionDot(String enc, int stype, String domain,String phase,long time,String channel,long failtime) {
      ConnectionDotModel r = new ConnectionDotModel(enc, stype, domain,phase, time,channel,failtime);
      // The values are wrapped as given in one ConnectionDotModel and passed on.
      DottingManager.getInstance().sendConnectionDot(r);
  }
  
  //网页加载统计
  public static void reportWebsiteLoading(String domain, long time) {
      String enc = SystemInfo.verifyId;
      int stype = 0;
      AMapLocation location =AmapLocator.getInstance().getLastLocation();
      if (null != location) {
          stype = Integer.parseInt(location.e());
      }
      
      WebsiteLoadingDotModel r = new WebsiteLoadingDotModel(enc, stype, domain, time);
      DottingManager.getInstance().sendWebsiteLoadingDot(r);
  }
}
