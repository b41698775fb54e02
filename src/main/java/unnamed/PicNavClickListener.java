/*
 * Handles a click on the picture shortcut. It reports an analytics event, then loads a fixed image
 * search page. The widget's context must be a BrowserActivity for that cast to work.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.BrowserActivity;

class PicNavClickListener implements android.view.View.OnClickListener {

    final WeatherNavWidget widget;

    PicNavClickListener(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        UmengEventManager.getInstance().report(widget.context,"Homepage_ContentClassification_site4");
        ((BrowserActivity)widget.context).loadUrl("http://m.image.search.example/?src=nav",0,false);
    }
}
