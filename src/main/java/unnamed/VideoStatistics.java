/*
 * Reports one video event per call as a map holding a site name and four counters (view, play,
 * succ, fail), exactly one of which is 1. The map goes to the dotting cache under the video type,
 * with the site passed as the extra argument. The site is the first siteDomains entry that the
 * URL's authority ends with, or the authority itself.
 */
package unnamed;

import android.net.Uri;

import java.util.HashMap;

public class VideoStatistics {
  /**
   * The first suffix match wins, so "tv.sohu.com" is listed before "sohu.com". Matching is plain
   * suffix matching, so "xqq.com" also matches "qq.com".
   */
  public static final String[] siteDomains = new String[] { "letv.com", "youku.com", "56.com", "tudou.com", "ku6.com", "ifeng.com", "cctv.com",
    "iqiyi.com", "tv.sohu.com", "sohu.com", "qq.com", "v1.cn", "pps.tv", "wasu.cn", "163.com", "fun.tv", "sina.cn", "3g.cn",
    "cmcm.com", "hunantv.com", "youjizz.com", "pptv.com", "zjstv.com" };

  public static void reportVideoEvent(String url, VideoEvent event) {
    switch (event) {
    case VIEW:
      sendVideoStats(url, 1, 0, 0, 0);
      break;
    case PLAY:
      sendVideoStats(url, 0, 1, 0, 0);
      break;
    case FAIL:
      sendVideoStats(url, 0, 0, 0, 1);
      break;
    case SUCCESS:
      sendVideoStats(url, 0, 0, 1, 0);
      break;
    default:
      break;
    }
  }

  private static void sendVideoStats(String url, int viewTimes, int playTimes, int succTimes, int failTimes) {
    // A null URL sends nothing.
    if (url == null) {
      return;
    }

    Uri uri = Uri.parse(url);
    // A URL without an authority gives null here, and matchSiteDomain then returns null.
    String authority = uri.getAuthority();
    String site = matchSiteDomain(authority);

    HashMap<String, String> map = new HashMap<String, String>();
    DottingMapUtil.putIfNotNull(map, "site", site);
    DottingMapUtil.putLong(map, "view", viewTimes);
    DottingMapUtil.putLong(map, "play", playTimes);
    DottingMapUtil.putLong(map, "succ", succTimes);
    DottingMapUtil.putLong(map, "fail", failTimes);
    DottingManager.getInstance().sendSaveToCache(DottingType.video, map, site);
  }

  /**
   * Plain suffix test: "m.youku.com" gives "youku.com", and an authority that matches no entry is
   * returned unchanged.
   */
  public static final String matchSiteDomain(String authority) {
    String site = authority;
    for (String subSite : siteDomains) {
      if (authority != null && authority.endsWith(subSite)) {
        site = subSite;
        break;
      }
    }
    return site;
  }
}
