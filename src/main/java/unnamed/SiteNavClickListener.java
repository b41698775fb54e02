package unnamed;

import android.view.View;

import com.qihoo.browser.BrowserActivity;

/**
 * Reports a click on the fifth (site) nav slot, then loads the site directory; context must be a
 * BrowserActivity.
 */
class SiteNavClickListener implements android.view.View.OnClickListener {

    final WeatherNavWidget widget;

    SiteNavClickListener(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        UmengEventManager.getInstance().report(widget.context,"Homepage_ContentClassification_site5");
        ((BrowserActivity)widget.context).loadUrl("http://m.hao.example/?src=nav",0,false);
    }
}
