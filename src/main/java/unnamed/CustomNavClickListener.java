package unnamed;

import android.view.View;

import com.qihoo.browser.component.update.models.SearchNavModel;

import com.qihoo.browser.BrowserActivity;

/**
 * A nav slot bound from the online nav list: reports the slot (1 to 5), then loads the entry's
 * address; context must be a BrowserActivity.
 */
class CustomNavClickListener implements android.view.View.OnClickListener {

    final WeatherNavWidget widget;
    final SearchNavModel navModel;
    final int navTypePoint;

    CustomNavClickListener(WeatherNavWidget widget, SearchNavModel navModel, int navTypePoint) {
        this.widget = widget;
        this.navModel = navModel;
        this.navTypePoint = navTypePoint;
    }

    @Override
    public void onClick(View view) {
        UmengEventManager.getInstance().report(widget.context,"Homepage_ContentClassification_site" + navTypePoint);
        ((BrowserActivity)widget.context).loadUrl(navModel.getUrl(),0,false);
    }
}
