package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

/**
 * The views of the home page's weather and search-nav header, found in the widget's root; the
 * clickable ones are wired to the widget's onClick.
 */
class WeatherViewHolder {
    final TextView newsTitle;
    final TextView videoTitle;
    final TextView novelTitle;
    final TextView picTitle;
    final TextView siteTitle;
    final TextView searchText;
    final TextView pmQualityText;
    final TextView pmValueText;
    final TextView weatherInfoText;
    final TextView temperatureRangeText;
    final TextView cityText;
    final TextView temperatureText;
    final TextView updateTimeText;
    final ImageView newsIcon;
    final ImageView videoIcon;
    final ImageView novelIcon;
    final ImageView picIcon;
    final ImageView siteIcon;
    final ImageView weatherIcon;
    final ImageView pmIcon;
    final ImageView voiceIcon;
    final ImageView refreshIcon;
    final View searchBox;
    final View searchNavLayout;
    final View pmLayout;
    final View weatherPanel;
    final View weatherDetailLayout;
    final View locationPanel;
    final View updatePanel;
    final LinearLayout newsLayout;
    final LinearLayout videoLayout;
    final LinearLayout novelLayout;
    final LinearLayout picLayout;
    final LinearLayout siteLayout;
    final LinearLayout weatherLayout;

    WeatherViewHolder(WeatherNavWidget widget) {
        ViewGroup root = widget.rootView;
        newsTitle = (TextView) root.findViewById(R.id.weather_news_title);
        videoTitle = (TextView) root.findViewById(R.id.weather_video_title);
        novelTitle = (TextView) root.findViewById(R.id.weather_novel_title);
        picTitle = (TextView) root.findViewById(R.id.weather_pic_title);
        siteTitle = (TextView) root.findViewById(R.id.weather_site_title);
        searchText = (TextView) root.findViewById(R.id.weather_search_text);
        pmQualityText = (TextView) root.findViewById(R.id.weather_pm_title);
        pmValueText = (TextView) root.findViewById(R.id.weather_pm_value_text);
        weatherInfoText = (TextView) root.findViewById(R.id.weather_weather_info_text);
        temperatureRangeText = (TextView) root.findViewById(R.id.weather_temperature_range_text);
        cityText = (TextView) root.findViewById(R.id.weather_location_text);
        temperatureText = (TextView) root.findViewById(R.id.temperature_digit);
        updateTimeText = (TextView) root.findViewById(R.id.weather_update_time_text);
        newsIcon = (ImageView) root.findViewById(R.id.weather_news_icon);
        videoIcon = (ImageView) root.findViewById(R.id.weather_video_icon);
        novelIcon = (ImageView) root.findViewById(R.id.weather_novel_icon);
        picIcon = (ImageView) root.findViewById(R.id.weather_pic_icon);
        siteIcon = (ImageView) root.findViewById(R.id.weather_site_icon);
        weatherIcon = (ImageView) root.findViewById(R.id.weather_weather_icon);
        pmIcon = (ImageView) root.findViewById(R.id.weather_pm_icon);
        voiceIcon = (ImageView) root.findViewById(R.id.search_nav_voice_icon);
        refreshIcon = (ImageView) root.findViewById(R.id.weather_update_button);
        searchBox = root.findViewById(R.id.weather_search_box);
        searchNavLayout = root.findViewById(R.id.weather_search_nav_layout);
        pmLayout = root.findViewById(R.id.weather_pm_title_lay);
        weatherPanel = root.findViewById(R.id.weather_weather_panel);
        weatherDetailLayout = root.findViewById(R.id.body_weather_info);
        locationPanel = root.findViewById(R.id.weather_location_text_lay);
        updatePanel = root.findViewById(R.id.weather_update_panel);
        newsLayout = (LinearLayout) root.findViewById(R.id.weather_news_layout);
        videoLayout = (LinearLayout) root.findViewById(R.id.weather_video_layout);
        novelLayout = (LinearLayout) root.findViewById(R.id.weather_novel_layout);
        picLayout = (LinearLayout) root.findViewById(R.id.weather_pic_layout);
        siteLayout = (LinearLayout) root.findViewById(R.id.weather_site_layout);
        weatherLayout = (LinearLayout) root.findViewById(R.id.weather_weather_layout);
        int[] clickable = {R.id.weather_location_text, R.id.weather_temperature_unit, R.id.temperature_digit, R.id.search_nav_voice_icon, R.id.body_weather_info, R.id.weather_pm_title, R.id.weather_pm_title_lay, R.id.weather_update_button, R.id.weather_location_text_lay, R.id.weather_location_drop};
        for (int id : clickable) {
            View v = root.findViewById(id);
            if (v != null) {
                v.setOnClickListener(widget);
            }
        }
    }
}
