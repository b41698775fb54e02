/*
 * Handles a click on the news shortcut. It reports an analytics event, then loads a fixed news
 * search page. The widget's context must be a BrowserActivity for that cast to work.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.BrowserActivity;

class NewsNavClickListener implements android.view.View.OnClickListener {

    final WeatherNavWidget widget;

    NewsNavClickListener(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        UmengEventManager.getInstance().report(widget.context,"Homepage_ContentClassification_site1");
        ((BrowserActivity)widget.context).loadUrl("http://m.news.search.example/?src=nav",0,false);
    }
}
