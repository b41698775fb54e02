/*
 * Handles a click on the video shortcut. It reports an analytics event, then loads a fixed video
 * page. The widget's context must be a BrowserActivity for that cast to work.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.BrowserActivity;

class VideoNavClickListener implements android.view.View.OnClickListener {

    final WeatherNavWidget widget;

    VideoNavClickListener(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        UmengEventManager.getInstance().report(widget.context,"Homepage_ContentClassification_site2");
        ((BrowserActivity)widget.context).loadUrl("http://m.video.example/android/index.html ",0,false);
    }
}
