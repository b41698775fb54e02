/*
 * Turns a long press on a video row into a context-menu request at the pressed view's center. It
 * then stops an enclosing horizontal scroller from intercepting the rest of the gesture.
 */
package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.qihoo.browser.component.update.models.HotVideoModel;

class VideoLongPressListener implements View.OnLongClickListener {
    private int position;

    final HotVideoAdapter adapter;

    public VideoLongPressListener(HotVideoAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    @Override
    public boolean onLongClick(View v) {
        HotVideoModel model = adapter.getVideo(position);
        if (adapter.longPressListener == null || model == null) {
            // Every path returns true, so the long press always counts as consumed and no click
            // follows it.
            return true;
        }
        if (TextUtils.isEmpty(adapter.videos.get(position).getPlug_addr())) {
            return true;
        }

        int[] location = new int[2];
        v.getLocationOnScreen(location);
        // The view's center on screen is used, e.g. a view at screen x 50 with width 200 gives x
        // 150.
        int x = location[0] + v.getMeasuredWidth() / 2;
        int y = location[1] + v.getMeasuredHeight() / 2;
        adapter.longPressListener.onCardClick(0, v, model.getPlug_addr(), x, y);

        // Keep an enclosing horizontal scroller from taking over the gesture
        View p = v;
        // Climbs ancestors until the first HorizontalScrollView, or until a parent is not a View.
        while (p.getParent() != null && p.getParent() instanceof View) {
            if (p.getParent() instanceof HorizontalScrollView) {
                p.getParent().requestDisallowInterceptTouchEvent(true);
                break;
            }
            else {
                p = (View)(p.getParent());
            }
        }

        return true;
    }

}
