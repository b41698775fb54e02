/*
 * Handles a click on the novel shortcut. It reports an analytics event, then asks
 * NovelReaderHelper to open the reader with OpenType.Main and a fixed hot-list page address.
 */
package unnamed;

import android.view.View;

class NovelNavClickListener implements android.view.View.OnClickListener {

    final WeatherNavWidget widget;

    NovelNavClickListener(WeatherNavWidget widget) {
        this.widget = widget;
    }

    @Override
    public void onClick(View view) {
        UmengEventManager.getInstance().report(widget.context,"Homepage_ContentClassification_site3");
        NovelReaderHelper.getInstance().openNovelReader(widget.context, OpenType.Main,null,"http://m.books.example/ebook/hotlist/?src=nav");
    }
}
