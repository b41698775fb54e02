/*
 * Hides the soft keyboard on the city chooser as soon as the user starts dragging the list. Other
 * scroll states and scroll progress are ignored.
 */
package unnamed;

import android.widget.AbsListView;

import com.qihoo.browser.activity.CityChooseActivity;

public class CityListScrollListener implements AbsListView.OnScrollListener {

    final CityChooseActivity activity;

    public CityListScrollListener(CityChooseActivity activity) {
        this.activity = activity;
    }

    public void onScrollStateChanged(AbsListView absListView, int scrollState) {
        switch (scrollState) {
            // SCROLL_STATE_TOUCH_SCROLL fires once when a finger drag begins, so the keyboard is
            // hidden at the start of each drag, not during flings.
            case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                CityChooseActivity.hideInputMethod(this.activity);
                return;
            default:
                return;
        }
    }

    public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
    }
}
