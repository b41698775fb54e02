/*
 * Turns a JSON string into navigation section entries by reading the nested "data" object and
 * appending one NavigationIndexItemModel per section to the caller's list. The sections are always
 * added in the same fixed order (weather, search nav, mingzhan, news, reci, joke, novel, video,
 * activity skin, nearby, zt). Each entry takes its name from the JSON key, a type string that
 * sometimes differs from that key, and its hash from the key's value. Any parsing failure is
 * logged and ends the call without rethrowing.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.component.update.models.NavigationIndexItemModel;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class NavigationIndexParser {
    /**
     * These keys name fields inside the "data" object and also become each model's name.
     */
    private final String KEY_DATA = "data";
    private final String KEY_ADS = "ads";
    private final String KEY_NEWS = "news";
    private final String KEY_RECI = "reci";
    private final String KEY_JOKE = "joke";
    private final String KEY_NOVEL = "novel";
    private final String KEY_VIDEO = "video";
    private final String KEY_WEATHER = "weather";
    private final String KEY_SRCHNAV = "srchnav";
    private final String KEY_MINGZHAN = "mingzhan";
    private final String KEY_ACTIVITY_SKIN = "activity_skin";
    private final String KEY_NEARBY = "nearby";
    private final String KEY_ZT = "zt";

    public void parseNavigationIndex(String content, List<NavigationIndexItemModel> navigationIndexItemModels) {
        // Null or empty content leaves the list untouched.
        if (!TextUtils.isEmpty(content)) {
            // A null list is swapped for a local one here, so entries reach the caller only
            // through a non-null list it passed in.
            if (navigationIndexItemModels == null) {
                navigationIndexItemModels = new ArrayList<NavigationIndexItemModel>();
            }
            try {
                JSONObject json = new JSONObject(content);
                // get throws if "data" is absent, and the cast throws if it is not an object; both
                // land in the catch before any entry is added.
                JSONObject data = (JSONObject) json.get(KEY_DATA);

                NavigationIndexItemModel weatherModel = new NavigationIndexItemModel();
                weatherModel.setName(KEY_WEATHER);
                weatherModel.setType("nav_weather");
                // optString yields an empty string for a missing key, so the entry is still added
                // with an empty hash rather than skipped.
                weatherModel.setHash(data.optString(KEY_WEATHER));
                navigationIndexItemModels.add(weatherModel);

                NavigationIndexItemModel searchForTodayModel = new NavigationIndexItemModel();
                searchForTodayModel.setName(KEY_SRCHNAV);
                // Here the type equals the key, unlike weather's "nav_weather".
                searchForTodayModel.setType(KEY_SRCHNAV);
                searchForTodayModel.setHash(data.optString(KEY_SRCHNAV));
                navigationIndexItemModels.add(searchForTodayModel);

                NavigationIndexItemModel celebrityModel = new NavigationIndexItemModel();
                celebrityModel.setName(KEY_MINGZHAN);
                celebrityModel.setType(KEY_MINGZHAN);
                celebrityModel.setHash(data.optString(KEY_MINGZHAN));
                navigationIndexItemModels.add(celebrityModel);

                NavigationIndexItemModel newsModel = new NavigationIndexItemModel();
                newsModel.setName(KEY_NEWS);
                newsModel.setType("nav_top_news");
                newsModel.setHash(data.optString(KEY_NEWS));
                navigationIndexItemModels.add(newsModel);

                NavigationIndexItemModel reciModel = new NavigationIndexItemModel();
                reciModel.setName(KEY_RECI);
                reciModel.setType(KEY_RECI);
                reciModel.setHash(data.optString(KEY_RECI));
                navigationIndexItemModels.add(reciModel);

                NavigationIndexItemModel jokeModel = new NavigationIndexItemModel();
                jokeModel.setName(KEY_JOKE);
                jokeModel.setType("nav_hot_funs");
                jokeModel.setHash(data.optString(KEY_JOKE));
                navigationIndexItemModels.add(jokeModel);

                NavigationIndexItemModel novelModel = new NavigationIndexItemModel();
                novelModel.setName(KEY_NOVEL);
                novelModel.setType("nav_hot_novel");
                novelModel.setHash(data.optString(KEY_NOVEL));
                navigationIndexItemModels.add(novelModel);


                // Entries are appended one at a time, so if an add fails midway, those already
                // added stay in the list.
                NavigationIndexItemModel videoModel = new NavigationIndexItemModel();
                videoModel.setName(KEY_VIDEO);
                videoModel.setType("nav_hot_video");
                videoModel.setHash(data.optString(KEY_VIDEO));
                navigationIndexItemModels.add(videoModel);

                NavigationIndexItemModel activityModel = new NavigationIndexItemModel();
                activityModel.setName(KEY_ACTIVITY_SKIN);
                activityModel.setType("activity_skin");
                activityModel.setHash(data.optString(KEY_ACTIVITY_SKIN));
                navigationIndexItemModels.add(activityModel);

                NavigationIndexItemModel nearByModel = new NavigationIndexItemModel();
                nearByModel.setName(KEY_NEARBY);
                nearByModel.setType("nav_around_service");
                nearByModel.setHash(data.optString(KEY_NEARBY));
                navigationIndexItemModels.add(nearByModel);

                NavigationIndexItemModel topicModel = new NavigationIndexItemModel();
                topicModel.setName(KEY_ZT);
                topicModel.setType("nav_topic");
                topicModel.setHash(data.optString(KEY_ZT));
                navigationIndexItemModels.add(topicModel);
            } catch (Exception e) {
                // The exception is only logged, and the caller gets no signal beyond a shorter or
                // unchanged list.
                Logger.error("OnlineConfigJsonParser", e.getMessage());
            }
        }
    }
}
