/*
 * Handles a tap on the hot-novel card at a fixed position. It first clears the card's
 * pending-update mark and refreshes that card. Then, if there is an action listener and the
 * novel's URL is not empty, it passes the URL to the listener and logs a click event.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;

import com.qihoo.browser.navigation.card.NavigationCardManager;

class NovelClickListener implements View.OnClickListener {

    public NovelClickListener(HotNovelAdapter hotNovelAdapter, int position) {
        adapter = hotNovelAdapter;
        this.position = position;
    }

    private int position;
    final HotNovelAdapter adapter;

    @Override
    public void onClick(View v) {
        if (BrowserSettings.getInstance().hasCardUpdate("nav_hot_novel")) {
            BrowserSettings.getInstance().setCardUpdate(false, "nav_hot_novel");
            NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
        }

        if (adapter.actionListener != null && adapter.novels != null && !TextUtils.isEmpty(adapter.novels.get(position).getUrl())) {
            adapter.actionListener.onAction(65667106, adapter.novels.get(position).getUrl());
            UmengEventManager.getInstance().onEvent(adapter.context, "Story_Click");
        }
    }

}
