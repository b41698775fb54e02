/*
 * Drives a home-page header made of a weather readout, a search box and five navigation shortcuts,
 * all reached through a WeatherViewHolder built in the constructor. updateWeather fills the views
 * from a WeatherBean, or switches to an error state when there is no data. loadSkinBackground
 * picks the header background: a downloaded skin image first, then a downloaded per-weather image,
 * then bundled resources. refreshWeatherBg and setContentAlpha fade the header as it moves under
 * the URL bar. The static weatherCode, set by updateWeather, is reused when a skin or theme change
 * rebuilds the background; refreshPending links the update button to the next weather result.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.BrowserActivity;
import com.qihoo.browser.R;
import com.qihoo.browser.activity.CityChooseActivity;
import com.qihoo.browser.component.update.models.ActivitySkinModel;
import com.qihoo.browser.component.update.models.SearchNavListModel;
import com.qihoo.browser.component.update.models.SearchNavModel;
import com.qihoo.browser.model.weather.WeatherBean;
import com.qihoo.browser.model.weather.WeatherUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.Date;
import java.util.List;

public class WeatherNavWidget implements View.OnClickListener, ThemeModeListener {
    /**
     * Cast to BrowserActivity by onClick and by the shortcut click listeners, so it must be that
     * activity whenever those paths run.
     */
    Context context;
    ViewGroup rootView;
    private ActivitySkinModel skinModel = null;
    private SearchNavListModel navListModel = null;

    /**
     * Created from this widget in the constructor; most methods use it without a null check.
     */
    WeatherViewHolder holder;
    private ActionListener weatherListener;
    private String provinceCity;
    /**
     * Shown in the search box whenever the skin has no legal search word.
     */
    private String defaultSearchHint = "搜索关键词";

    /**
     * Set by the update button before a weather request; updateWeather reads it when msg is 1 to
     * report a failed manual refresh.
     */
    boolean refreshPending = false;
    /**
     * Static, so every instance shares the last realtime weather image code; it stays 0 until the
     * first successful update and keys the background and icon maps.
     */
    public static int weatherCode;
    // one day in milliseconds
    static long CACHE_EXPIRY_MILLIS = 86400000L;
    /**
     * Holds the latest percent check result; it only chooses between the two search box drawables.
     */
    private boolean lightBackground;

    /**
     * The holder must exist first, because the background and button setup that follow read its
     * views.
     */
    public WeatherNavWidget(Context c, ViewGroup root) {
        context = c;
        rootView = root;
        holder = new WeatherViewHolder(this);
        refreshBackgroundByPercent();
        bindNavButtons();
    }

    /**
     * Reads the stored search-icon percent and passes it to ShareUtil2.isPercentOpen to choose the
     * white or the regular search box background. Before the holder or its search box exists, it
     * does nothing.
     */
    public void refreshBackgroundByPercent() {
        if (holder == null || holder.searchBox == null) {
            return;
        }
        CrashLogger.debug("WeatherViewdebug", "percent = "
                + CustomPrefs.getInstance().getSoSearchIconPercent());
        lightBackground = ShareUtil2.isPercentOpen(CustomPrefs.getInstance().getSoSearchIconPercent());
        if (lightBackground) {
            holder.searchBox.setBackgroundResource(R.drawable.global_search_box_white);
        } else {
            holder.searchBox.setBackgroundResource(R.drawable.global_search_box);
        }
    }

    public void setSkinModel(ActivitySkinModel model) {
        this.skinModel = model;
    }

    /**
     * Uses the skin's search word only when the skin has an image list that passes checkLegal; any
     * other case falls back to the default hint.
     */
    public void refreshSearchWord() {
        if (skinModel != null && skinModel.getImageList() != null && skinModel.getImageList().checkLegal()
                && holder != null) {
            holder.searchText.setText(skinModel.getImageList().getSearch_word());
        } else {
            holder.searchText.setText(defaultSearchHint);
        }
    }

    /**
     * Binds list entry i to slot i (news, video, novel, picture, site), but only for a list of
     * exactly five entries. For example, a four-entry list leaves the current buttons as they are.
     * A null model restores the bundled default buttons.
     */
    public void setNavListModel(SearchNavListModel model) {
        this.navListModel = model;
        if (model != null) {
            List<SearchNavModel> list = model.getList();
            if (list != null && list.size() == 5) {
                for (int i = 0; i < 5; i++) {
                    bindNavItem(i, list.get(i));
                }
            }
        } else {
            bindNavButtons();
        }
    }

    /**
     * A null drawable, such as the result of a failed decode, is ignored, so the previous
     * background stays.
     */
    public void setRootBackground(Drawable d) {
        if (rootView != null && d != null) {
            rootView.setBackgroundDrawable(d);
        }
    }

    public ViewGroup getRootView() {
        return rootView;
    }

    public LinearLayout getWeatherLayout() {
        return holder.weatherLayout;
    }

    public void setWeatherListener(ActionListener listener) {
        weatherListener = listener;
    }

    /**
     * Derives the header's alpha from where the search row sits relative to the URL bar, using
     * integer math on screen positions. For example, with a URL bar bottom of 100 and a search row
     * bottom of 500, the divisor is 500 - 200 = 300. If the row's screen bottom plus 20dp is 200,
     * then lower = 10 - 30 + 60 = 40, and the alpha is 40*255/100 = 102.
     */
    public void refreshWeatherBg(UrlBarView urlBarView) {
        int urlBarHeight = urlBarView.getBottom();
        int lower = 10;
        int searchNavBarHeight = holder.searchNavLayout.getBottom() - 2 * urlBarHeight;
        final int[] location = new int[2];
        holder.searchNavLayout.getLocationOnScreen(location);
        // Screen y of the search row's bottom edge plus a 20dp margin, converted to pixels.
        int searchNavLocation = location[1] + holder.searchNavLayout.getHeight() + DisplayUtils.dipToPx(context, 20.0F);
        CrashLogger.debug("refreshWeatherBg", "refreshWeatherBg:" + searchNavLocation
                + "@location[1] = " + location[1]
                + "@mWeatherViewHolder.mSearchNavLayout.getHeight() =" + holder.searchNavLayout.getHeight());

        // Subtracts the URL bar height as a share of a 90-point scale; the 10 it starts from is
        // the base percentage.
        lower -= (urlBarHeight * 90 / searchNavBarHeight);

        lower += (searchNavLocation * 90 / searchNavBarHeight);
        // Converts the percentage to the 0–255 alpha range; only the upper bound is clamped.
        int normalAlpha = lower * 255 / 100;

        if (normalAlpha > 255) {
            normalAlpha = 255;
        }
        setContentAlpha(normalAlpha);
        CrashLogger.debug("refreshWeatherBg", "alpha:" + normalAlpha);
    }

    /**
     * Applies one alpha to the header, to every shortcut icon background and to the white text
     * colours, so the whole panel fades together. Only the root, video icon, weather layout and
     * voice icon backgrounds are null-checked; the other views are expected to already have
     * backgrounds.
     */
    public void setContentAlpha(int alpha) {
        if (holder == null || rootView == null) {
            return;
        }
        if (rootView != null && rootView.getBackground() != null) {
            rootView.getBackground().setAlpha(alpha);
        }
        holder.newsIcon.getBackground().setAlpha(alpha);
        holder.newsTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
        Drawable video = holder.videoIcon.getBackground();
        if (video != null) {
            video.setAlpha(alpha);
        }
        holder.videoTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.novelIcon.getBackground().setAlpha(alpha);
        holder.novelTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.picIcon.getBackground().setAlpha(alpha);
        holder.picTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.siteIcon.getBackground().setAlpha(alpha);
        holder.siteTitle.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.searchBox.getBackground().setAlpha(alpha);
        if (holder.weatherLayout.getBackground() != null) {
            holder.weatherLayout.getBackground().setAlpha(alpha);
        }
        if (holder.voiceIcon.getBackground() != null) {
            holder.voiceIcon.getBackground().setAlpha(alpha);
        }

        holder.pmIcon.getBackground().setAlpha(alpha);
        holder.pmQualityText.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.weatherInfoText.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.temperatureRangeText.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.cityText.setTextColor(Color.argb(alpha, 255, 255, 255));
        holder.temperatureText.setTextColor(Color.argb(alpha, 255, 255, 255));
    }

    /**
     * The skin is stored first, because refreshSearchWord, the rebinding of the current nav list
     * and loadSkinBackground all read it. The background uses the last known weatherCode.
     */
    public void applySkin(ActivitySkinModel model) {
        setSkinModel(model);
        refreshSearchWord();
        setNavListModel(navListModel);
        setRootBackground(loadSkinBackground(weatherCode));
        refreshBackgroundByPercent();
    }

    /**
     * Fills the weather views from a WeatherBean, or shows the error state when the bean or its
     * data is null. msg 0 shows the update time. msg 1 also considers a pending manual refresh and
     * expired cache. Any other msg value leaves the update label untouched. Nothing happens
     * without a current activity or a holder.
     */
    public void updateWeather(WeatherBean weather, int msg, boolean needLocateAfct) {
        if(AppGlobals.currentActivity == null){
            return;
        }
        if (holder == null) {
            return;
        }

        if (weather != null && weather.getData() != null) {
            showWeatherViews();
            provinceCity = weather.getProvinceCity();
            //城市名
            holder.cityText.setText(weather.getData().getRealtime().getCity_name());

            //天气
            holder.weatherInfoText.setText(weather.getData().getRealtime().getWeather().getInfo());
            //温度
            holder.temperatureText.setText(weather.getData().getRealtime().getWeather().getTemperature() + "°");
            //气温范围
            if (weather.getData().getWeather() != null && weather.getData().getWeather().size() > 0) {
                // Index 2 of the first forecast day's night and day arrays is read as the low and
                // high temperature, shown as "low°~ high°".
                String mintemperature = weather.getData().getWeather().get(0).getInfo().getNight()[2];
                String temperature = weather.getData().getWeather().get(0).getInfo().getDay()[2];
                holder.temperatureRangeText.setText(mintemperature + "°~ " + temperature + "°");
            }

            // Stored before the background is chosen below, so the background matches this
            // reading. Only codes present in WEATHER_INFO_MAP change the icon and prompt the
            // activity to refresh its URL bar background.
            weatherCode = weather.getData().getRealtime().getWeather().getImg();
            if (WeatherUtils.WEATHER_INFO_MAP.containsKey(weatherCode)) {
                int weatherImg = WeatherUtils.WEATHER_INFO_MAP.get(weatherCode);
                holder.weatherIcon.setBackgroundResource(weatherImg);
                AppGlobals.currentActivity.updateUrlBarBackground();
            }

            int pm = weather.getData().getPm25().getPm25();
            String pmTitle = weather.getData().getPm25().getQuality();
            // A PM value of 0 or a missing quality string hides the PM block rather than showing
            // empty data.
            if (pm == 0 || pmTitle == null) {
                holder.pmLayout.setVisibility(View.INVISIBLE);
            } else {
                holder.pmLayout.setVisibility(View.VISIBLE);
                holder.pmValueText.setText(Integer.toString(pm));
                // The two best quality grades are replaced by friendlier phrases ("优" becomes
                // "空气清新", "良" becomes "空气良好"); any other grade is shown as received.
                if (pmTitle.equalsIgnoreCase("优")) {
                    holder.pmQualityText.setText("空气清新");
                } else if (pmTitle.equalsIgnoreCase("良")) {
                    holder.pmQualityText.setText("空气良好");
                } else {
                    holder.pmQualityText.setText(pmTitle);
                }
                int pmIcon = WeatherUtils.getPmRelativeDrawable(pm);
                Drawable pmLayout = WeatherUtils.getPmLayoutDrawable(context, pm);
                holder.pmLayout.setBackgroundDrawable(pmLayout);
                holder.pmIcon.setBackgroundResource(pmIcon);
            }
            // In the night theme a fixed night drawable is used; if it runs out of memory, the old
            // background is kept.
            if (ThemeManager.getInstance().isNightTheme()) {
                try {
                    rootView.setBackgroundResource(R.drawable.weather_search_bg_night_icon);
                } catch (OutOfMemoryError e) {
                }
            } else {
                setRootBackground(loadSkinBackground(weatherCode));
            }

            holder.weatherPanel.setVisibility(View.VISIBLE);

            if (weatherListener != null) {
                // The same action code is sent by showWeatherError, so the listener hears about
                // both outcomes.
                weatherListener.onAction(65667098);
            }
            if (msg == 0) {
                String time = formatUpdateTime();
                holder.updateTimeText.setText(time + " 更新");
            } else if (msg == 1) {
                // Shows the failure text for a manual refresh, then WeatherExpiryTask replaces it
                // after 3000 ms with either the expired notice or the update time. refreshPending
                // is not cleared here.
                if (refreshPending) {
                    holder.updateTimeText.setText("天气数据更新失败");
                    holder.updateTimeText.postDelayed(new WeatherExpiryTask(this), 3000L);
                } else if (BrowserActivity.isFirstLaunch
                        && System.currentTimeMillis() - CustomPrefs.getInstance().getLong("pref_weather_update_time", 0L) > CACHE_EXPIRY_MILLIS) {
                    holder.updateTimeText.setText("数据已过期");
                } else {
                    String time = formatUpdateTime();
                    holder.updateTimeText.setText(time + " 更新");
                }
            }
        } else {
            showWeatherError();
        }
    }

    /**
     * Formats the stored update time as hour:minute in the default time zone, with the minute
     * zero-padded and the hour not padded. For example, 9:05 gives "9:05" and 14:30 gives "14:30".
     * If no time was ever stored, the 0 default formats as the epoch.
     */
    final String formatUpdateTime() {
        long updateTime = CustomPrefs.getInstance().getLong(
                "pref_weather_update_time", 0L);
        Date date = new Date(updateTime);
        int minute = date.getMinutes();
        String min;
        if (minute >= 0 && minute <= 9) {
            min = "0" + minute;
        } else {
            min = Integer.toString(minute);
        }
        return date.getHours() + ":" + min;
    }

    /**
     * Resolves the weather background. A code missing from WEATHER_BACKGROUND_MAP gets the bundled
     * default image. Otherwise a downloaded file under WEATHER_BG_IMG_PATH is preferred, with the
     * mapped bundled resource as the fallback when that file is absent or reading it fails.
     */
    private Drawable loadWeatherBackground(int code) {
        String fileName = WeatherUtils.WEATHER_DOWNLOAD_SUCCESS_BG_MAP.get(code);
        File bgImg = new File(WeatherUtils.WEATHER_BG_IMG_PATH + "/" + fileName);

        Drawable drawable = null;
        Integer resId = WeatherUtils.WEATHER_BACKGROUND_MAP.get(code);
        if (resId == null) {
            InputStream is = null;
            try {
                is = context.getResources().openRawResource(R.drawable.weather_nav_widget_is);
                // decodeBackgroundDrawable catches its own errors, so a failed decode yields null
                // here rather than an exception.
                drawable = decodeBackgroundDrawable(is);
            } finally {
                StreamUtil.closeInputStream(is);
            }
        } else {
            int resID_Safe;
            try {
                // resId is non-null in this branch, so unboxing gives the mapped resource id.
                resID_Safe = resId;
            } catch (Exception e) {
                e.printStackTrace();
                resID_Safe = R.drawable.weather_nav_widget_is;
            }
            if (bgImg.exists()) {
                InputStream input = null;
                try {
                    input = new FileInputStream(new File(WeatherUtils.WEATHER_BG_IMG_PATH + "/" + fileName));
                    drawable = decodeBackgroundDrawable(input);
                } catch (Exception e) {
                    // The mapped bundled resource is decoded instead when opening or reading the
                    // downloaded file throws.
                    drawable = decodeBackgroundDrawable(context.getResources().openRawResource(resID_Safe));
                    e.printStackTrace();
                } catch (OutOfMemoryError e) {
                    drawable = decodeBackgroundDrawable(context.getResources().openRawResource(resID_Safe));
                    // Requests a garbage collection after running out of memory, before continuing
                    // with the bundled image.
                    System.gc();
                    e.printStackTrace();
                } finally {
                    // Closes the file stream on every path, including failures.
                    StreamUtil.closeInputStream(input);
                }
            } else {
                // No downloaded file exists, so the mapped bundled drawable is used as is.
                drawable = context.getResources().getDrawable(resID_Safe);
            }
        }
        return drawable;
    }

    /**
     * Prefers the skin's background picture stored under SEARCH_NAV_ACTIVITYSKIN_PATH and falls
     * back to the weather background for the given code when there is no skin, no bgpic, or no
     * such file. Only an exception from opening the file triggers the fallback, because decode
     * errors are handled inside decodeBackgroundDrawable.
     */
    private Drawable loadSkinBackground(int code) {
        Drawable drawable = null;
        if (skinModel == null || skinModel.getImageList() == null || skinModel.getImageList().getBgpic() == null) {
            drawable = loadWeatherBackground(code);
        } else {
            String bgName = WeatherUtils.getImageStorageName(skinModel.getImageList().getBgpic());
            String bgPath = WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + bgName;
            File bgFile = new File(bgPath);
            if (!bgFile.exists()) {
                drawable = loadWeatherBackground(code);
            } else {
                try {
                    drawable = decodeBackgroundDrawable(new FileInputStream(bgFile));
                } catch (Exception e) {
                    drawable = loadWeatherBackground(code);
                }
            }
        }

        return drawable;
    }

    /**
     * Decodes with RGB_565, which uses 2 bytes per pixel instead of 4 for ARGB_8888. Every
     * Throwable is caught, including OutOfMemoryError, and the method returns null, which
     * setRootBackground ignores. The stream is not closed here.
     */
    private BitmapDrawable decodeBackgroundDrawable(InputStream is) {
        BitmapDrawable d = null;
        try {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inPreferredConfig = Bitmap.Config.RGB_565;
            Bitmap b = BitmapFactory.decodeStream(is, null, options);
            d = new BitmapDrawable(context.getResources(), b);
        } catch (Throwable e) {
            e.printStackTrace();
            d = null;
        }
        return d;
    }

    /**
     * Hides the detail, PM and temperature views and keeps the panel visible with a city-choice
     * prompt and a failure message. The day background is loaded for code 0 rather than for the
     * last weatherCode.
     */
    private void showWeatherError() {
        holder.weatherDetailLayout.setVisibility(View.INVISIBLE);
        holder.pmLayout.setVisibility(View.INVISIBLE);
        holder.temperatureText.setVisibility(View.INVISIBLE);

        if (ThemeManager.getInstance().isNightTheme()) {
            rootView.setBackgroundResource(R.drawable.weather_search_bg_night_icon);
        } else {
            Drawable result = loadSkinBackground(0);
            setRootBackground(result);
        }
        holder.weatherPanel.setVisibility(View.VISIBLE);
        holder.cityText.setVisibility(View.VISIBLE);
        holder.locationPanel.setVisibility(View.VISIBLE);
        holder.updatePanel.setVisibility(View.VISIBLE);
        holder.cityText.setText("选择城市");
        holder.updateTimeText.setText("天气数据获取失败");

        if (weatherListener != null) {
            weatherListener.onAction(65667098);
        }
    }

    /**
     * Makes every weather view visible again, since showWeatherError hides some of them.
     */
    private void showWeatherViews() {
        holder.cityText.setVisibility(View.VISIBLE);
        holder.weatherDetailLayout.setVisibility(View.VISIBLE);
        holder.pmLayout.setVisibility(View.VISIBLE);
        holder.temperatureText.setVisibility(View.VISIBLE);
        holder.weatherPanel.setVisibility(View.VISIBLE);
        holder.locationPanel.setVisibility(View.VISIBLE);
        holder.updatePanel.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the five built-in shortcuts, each with its bundled icon as the background and a
     * transparent foreground image so that background shows. Each layout gets its own click
     * listener.
     */
    private void bindNavButtons() {
        //新闻
        holder.newsIcon.setBackgroundResource(R.drawable.icon_news_default);
        holder.newsIcon.setImageResource(R.drawable.transparent);
        holder.newsTitle.setText("新闻");
        holder.newsLayout.setOnClickListener(new NewsNavClickListener(this));
        //视频
        holder.videoIcon.setBackgroundResource(R.drawable.icon_video_default);
        holder.videoIcon.setImageResource(R.drawable.transparent);
        holder.videoTitle.setText("视频");
        holder.videoLayout.setOnClickListener(new VideoNavClickListener(this));
        //小说
        holder.novelIcon.setBackgroundResource(R.drawable.icon_novel_default);
        holder.novelIcon.setImageResource(R.drawable.transparent);
        holder.novelTitle.setText("小说");
        holder.novelLayout.setOnClickListener(new NovelNavClickListener(this));
        //美图
        holder.picIcon.setBackgroundResource(R.drawable.icon_picture_default);
        holder.picIcon.setImageResource(R.drawable.transparent);
        holder.picTitle.setText("美图");
        holder.picLayout.setOnClickListener(new PicNavClickListener(this));
        //网站导航
        holder.siteIcon.setBackgroundResource(R.drawable.icon_nav_default);
        holder.siteIcon.setImageResource(R.drawable.transparent);
        holder.siteTitle.setText("网址");
        holder.siteLayout.setOnClickListener(new SiteNavClickListener(this));
    }

    /**
     * Rebinds one slot from a downloaded nav entry: the index picks the views, and navTypePoint is
     * index + 1, which is passed to CustomNavClickListener. An index outside 0–4 returns with
     * nothing changed. Without a skin, the icon comes from the entry's logo file under
     * SEARCH_NAV_LOGO_PATH and is left unchanged if that file is missing. With a skin, each slot
     * reads one image from the skin list and falls back to a bundled default icon.
     */
    private void bindNavItem(int index, SearchNavModel navModel) {
        ImageView iconView = null;
        TextView titleView = null;
        LinearLayout container = null;
        int navTypePoint = 0;
        switch (index) {
            case 0:
                iconView = holder.newsIcon;
                titleView = holder.newsTitle;
                container = holder.newsLayout;
                navTypePoint = 1;
                break;
            case 1:
                iconView = holder.videoIcon;
                titleView = holder.videoTitle;
                container = holder.videoLayout;
                navTypePoint = 2;
                break;
            case 2:
                iconView = holder.novelIcon;
                titleView = holder.novelTitle;
                container = holder.novelLayout;
                navTypePoint = 3;
                break;
            case 3:
                iconView = holder.picIcon;
                titleView = holder.picTitle;
                container = holder.picLayout;
                navTypePoint = 4;
                break;
            case 4:
                iconView = holder.siteIcon;
                titleView = holder.siteTitle;
                container = holder.siteLayout;
                navTypePoint = 5;
                break;
        }

        if (titleView == null || container == null || iconView == null) {
            return;
        }


        if (skinModel == null || skinModel.getImageList() == null) {
            String logoName = WeatherUtils.getImageStorageName(navModel.getLogo());
            String logoPath = WeatherUtils.SEARCH_NAV_LOGO_PATH + "/" + logoName;
            File logoFile = new File(logoPath);
            if (logoFile.exists()) {
                try {
                    Bitmap bitmap = BitmapHelper.decodeFile(logoPath);
                    iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                } catch (Exception e) {
                    iconView.setBackgroundResource(R.drawable.icon_news_default);
                }
                // The transparent foreground lets the decoded logo set as background show through.
                iconView.setImageResource(R.drawable.transparent);
            }
        } else {
            // Each case below follows the same pattern: it uses the skin file if it exists and
            // decodes, and otherwise uses the bundled icon.
            switch (index) {
                case 0:
                    if (skinModel.getImageList().getNews() != null) {
                        String logoName = WeatherUtils.getImageStorageName(skinModel.getImageList().getNews());
                        String logoPath = WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + logoName;
                        File bgFile = new File(logoPath);
                        if (bgFile.exists()) {
                            try {
                                Bitmap bitmap = BitmapHelper.decodeFile(logoPath);
                                iconView.setBackground(new BitmapDrawable(bitmap));
                            } catch (Exception e) {
                                iconView.setBackgroundResource(R.drawable.icon_news_default);
                            }
                            iconView.setImageResource(R.drawable.transparent);
                        } else {
                            iconView.setBackgroundResource(R.drawable.icon_news_default);
                        }
                    } else {
                        iconView.setBackgroundResource(R.drawable.icon_news_default);
                    }
                    break;
                case 1:
                    if (skinModel.getImageList().getVideo() != null) {
                        String logoName = WeatherUtils.getImageStorageName(skinModel.getImageList().getVideo());
                        String logoPath = WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + logoName;
                        File bgFile = new File(logoPath);
                        if (bgFile.exists()) {
                            try {
                                Bitmap bitmap = BitmapHelper.decodeFile(logoPath);
                                iconView.setBackground(new BitmapDrawable(bitmap));
                            } catch (Exception e) {
                                iconView.setBackgroundResource(R.drawable.icon_video_default);
                            }
                            iconView.setImageResource(R.drawable.transparent);
                        } else {
                            iconView.setBackgroundResource(R.drawable.icon_video_default);
                        }
                    } else {
                        iconView.setBackgroundResource(R.drawable.icon_video_default);
                    }
                    break;
                case 2:
                    if (skinModel.getImageList().getPic() != null) {
                        String logoName = WeatherUtils.getImageStorageName(skinModel.getImageList().getPic());
                        String logoPath = WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + logoName;
                        File bgFile = new File(logoPath);
                        if (bgFile.exists()) {
                            try {
                                Bitmap bitmap = BitmapHelper.decodeFile(logoPath);
                                iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            } catch (Exception e) {
                                iconView.setBackgroundResource(R.drawable.icon_picture_default);
                            }
                            iconView.setImageResource(R.drawable.transparent);
                        } else {
                            iconView.setBackgroundResource(R.drawable.icon_picture_default);
                        }
                    } else {
                        iconView.setBackgroundResource(R.drawable.icon_picture_default);
                    }
                    break;
                case 3:
                    if (skinModel.getImageList().getNovel() != null) {
                        String logoName = WeatherUtils.getImageStorageName(skinModel.getImageList().getNovel());
                        String logoPath = WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + logoName;
                        File bgFile = new File(logoPath);
                        if (bgFile.exists()) {
                            try {
                                Bitmap bitmap = BitmapHelper.decodeFile(logoPath);
                                iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            } catch (Exception e) {
                                iconView.setBackgroundResource(R.drawable.icon_novel_default);
                            }
                            iconView.setImageResource(R.drawable.transparent);
                        } else {
                            iconView.setBackgroundResource(R.drawable.icon_novel_default);
                        }
                    } else {
                        iconView.setBackgroundResource(R.drawable.icon_novel_default);
                    }
                    break;
                case 4:
                    if (skinModel.getImageList().getNav() != null) {
                        String logoName = WeatherUtils.getImageStorageName(skinModel.getImageList().getNav());
                        String logoPath = WeatherUtils.SEARCH_NAV_ACTIVITYSKIN_PATH + "/" + logoName;
                        File bgFile = new File(logoPath);
                        if (bgFile.exists()) {
                            try {
                                Bitmap bitmap = BitmapHelper.decodeFile(logoPath);
                                iconView.setBackgroundDrawable(new BitmapDrawable(bitmap));
                            } catch (Exception e) {
                                iconView.setBackgroundResource(R.drawable.icon_picture_default);
                            }
                            iconView.setImageResource(R.drawable.transparent);
                        } else {
                            iconView.setBackgroundResource(R.drawable.icon_picture_default);
                        }
                    } else {
                        iconView.setBackgroundResource(R.drawable.icon_picture_default);
                    }
                    break;
            }
        }

        // The title and click target are replaced for every valid index, even when the icon stayed
        // as it was.
        titleView.setText(navModel.getName());
        container.setOnClickListener(new CustomNavClickListener(this, navModel, navTypePoint));
    }

    /**
     * Dispatches on the clicked view's id; several ids share one action. The location text and
     * temperature views trigger a search action, the voice icon a voice action, the weather info
     * and PM views open a details page, the update button starts a refresh, and the location
     * selector opens the city chooser.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.weather_location_text:
            case R.id.weather_temperature_unit:
            case R.id.temperature_digit:
                UmengEventManager.getInstance().report(context,"HomePage_Nav_Search");
                if (weatherListener != null) {
                    weatherListener.onAction(66256905);
                }
                break;
            case R.id.search_nav_voice_icon:
                weatherListener.onAction(65601571);
                UmengEventManager.getInstance().report(context,"Voicesearch_OnClick");
                break;
            case R.id.body_weather_info:
            case R.id.weather_pm_title:
            case R.id.weather_pm_title_lay:
                // provinceCity is only set by a successful updateWeather, so before that, or when
                // it is empty, the click does nothing.
                if (provinceCity != null && !provinceCity.equalsIgnoreCase("")) {
                    String url = StringUtils.wrapUrl(provinceCity + context.getResources().getString(R.string.weather_detail));
                    ((BrowserActivity) context).loadUrl(url, 0,false);
                    UmengEventManager.getInstance().report(context,"Weather_details_Click");
                }
                break;
            case R.id.weather_update_button:
                // The rotating animation's listener is an UpdateAnimationListener tied to this
                // widget. refreshPending is set before the request so a failed reply is reported
                // as a manual-refresh failure.
                Animation operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotating);
                operatingAnim.setAnimationListener(new UpdateAnimationListener(this));
                holder.refreshIcon.startAnimation(operatingAnim);
                refreshPending = true;
                requestWeatherUpdate();
                UmengEventManager.getInstance().report(context,"Weather_update_Clickbutton");
                break;
            case R.id.weather_location_text_lay:
            case R.id.weather_location_drop:
                UmengEventManager.getInstance().report(context,"Homepage_Weather_SwitchRegion");
                context.startActivity(new Intent(context, CityChooseActivity.class));
                break;
        }
    }

    private void requestWeatherUpdate() {
        // The result arrives through a WeatherUpdateCallback that holds this widget.
        WeatherManager.getInstance().requestWeather(context, new WeatherUpdateCallback(this), false);
    }

    /**
     * Night mode decodes the fixed night background and switches the weather layout and voice icon
     * to night styling. Day mode rebuilds the skin or weather background for the last weatherCode,
     * with the layout colour chosen by DeviceUtils.isSpecialDevice. An OutOfMemoryError is caught,
     * so a change may be only partly applied.
     */
    @Override
    public void onThemeModeChanged(boolean isNightMode, int mode, String newTheme) {
        try {
            if (isNightMode) {
                setRootBackground(decodeBackgroundDrawable(context.getResources().openRawResource(R.drawable.weather_search_bg_night_icon)));
                holder.weatherLayout.setBackgroundResource(R.color.on_theme_mode_changed_weather_layout_bg_color);
                holder.voiceIcon.setBackgroundResource(R.drawable.global_search_box_voice_icon_night);
            } else {
                setRootBackground(loadSkinBackground(weatherCode));
                holder.weatherLayout.setBackgroundResource(DeviceUtils.isSpecialDevice()? R.color.weather_layout_bg_color_on : R.color.on_theme_mode_changed_weather_layout_bg_color_2);
                holder.voiceIcon.setBackgroundResource(R.drawable.weather_nav_widget_voice_icon_bg);
            }
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
    }
}
