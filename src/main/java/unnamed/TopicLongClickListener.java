/*
 * On a long press of a topic row with a non-empty link, asks the adapter's menu controller to show
 * the card menu at the row's center on screen. It then stops the nearest enclosing
 * HorizontalScrollView from intercepting the rest of the gesture.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.qihoo.browser.component.update.models.TopicListModel.TopicTextLinkModel;

class TopicLongClickListener implements View.OnLongClickListener {
        final TopicTextLinkModel link;
        final TopicListAdapter adapter;
        TopicLongClickListener(TopicListAdapter adapter, TopicTextLinkModel link) {
            this.adapter = adapter;
            this.link = link;
        }
        @Override
        public boolean onLongClick(View v) {
            if (adapter.menuController != null
                    && link != null
                    && !TextUtils.isEmpty(link.getLink())) {
                int[] viewLoc = new int[2];
                v.getLocationOnScreen(viewLoc);
                int x = viewLoc[0] + v.getMeasuredWidth() / 2;
                int y = viewLoc[1] + v.getMeasuredHeight() / 2;
                adapter.menuController.onCardLongPress(0,
                        v, link.getLink(), x, y);
                // 阻止外层横向滚动容器拦截触摸事件
                View cur = v;
                // Walks up through View parents only, so the loop ends at the view root; it stops
                // at the first HorizontalScrollView found.
                while (cur.getParent() != null && cur.getParent() instanceof View) {
                    if (cur.getParent() instanceof HorizontalScrollView) {
                        cur.getParent().requestDisallowInterceptTouchEvent(true);
                        break;
                    }
                    cur = (View) cur.getParent();
                }
            }
            // Returns true even when no menu was shown, consuming the long press.
            return true;
        }
    }
