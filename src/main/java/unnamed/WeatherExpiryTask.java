/*
 * Posted three seconds after a failed manual weather refresh, this resets the update-time label.
 * It shows an expired notice when the stored update time is more than a day old, and otherwise
 * shows the formatted update time.
 */
package unnamed;

class WeatherExpiryTask implements Runnable {

    final WeatherNavWidget widget;

    WeatherExpiryTask(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void run() {
        if(System.currentTimeMillis() - CustomPrefs.getInstance().getLong("pref_weather_update_time", 0L) > WeatherNavWidget.CACHE_EXPIRY_MILLIS)
        {
            widget.holder.updateTimeText.setText("数据已过期");
            return;
        } else
        {
            String updateTime = widget.formatUpdateTime();
            widget.holder.updateTimeText.setText(updateTime + " 更新");
            return;
        }
    }
}
