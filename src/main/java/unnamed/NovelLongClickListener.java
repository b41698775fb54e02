/*
 * Handles a long press on a hot-novel card. Like a tap, it first clears the card's update mark. It
 * then passes the novel's URL and the pressed view's screen center to the menu listener, but only
 * when that listener exists, the item exists and the URL is not empty.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.qihoo.browser.component.update.models.HotNovelModel;
import com.qihoo.browser.navigation.card.NavigationCardManager;

class NovelLongClickListener implements View.OnLongClickListener {
    private int position;
    final HotNovelAdapter adapter;

    public NovelLongClickListener(HotNovelAdapter hotNovelAdapter, int position) {
        adapter = hotNovelAdapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        if (BrowserSettings.getInstance().hasCardUpdate("nav_hot_novel")) {
            BrowserSettings.getInstance().setCardUpdate(false, "nav_hot_novel");
            NavigationCardManager.getInstance().refreshCardUI("nav_hot_novel");
        }

        HotNovelModel item = adapter.getNovel(position);

        if (adapter.menuListener != null && item != null && !TextUtils.isEmpty(adapter.novels.get(position).getUrl())) {
            int[] location = new int[2];
            v.getLocationOnScreen(location);
            // The point passed on is the view's center in screen coordinates. For example, a view
            // at (100, 400) measuring 200 by 80 gives (200, 440).
            int x = location[0] + v.getMeasuredWidth() / 2;
            int y = location[1] + v.getMeasuredHeight() / 2;

            adapter.menuListener.onCardClick(0, v, item.getUrl(), x, y);

            // Walks up the parent chain to the first HorizontalScrollView and tells it not to
            // intercept the rest of this touch, so the scroller does not take over the gesture.
            View p = v;
            while (p.getParent() != null && p.getParent() instanceof View) {
                if (p.getParent() instanceof HorizontalScrollView) {
                    p.getParent().requestDisallowInterceptTouchEvent(true);
                    break;
                }
                p = (View) p.getParent();
            }
        }
        // Returns true even when nothing ran, so every long press is consumed and no click follows
        // it.
        return true;
    }
}
