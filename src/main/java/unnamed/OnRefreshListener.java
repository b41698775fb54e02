package unnamed;

import android.view.View;

/**
 * Told when the user pulls a PullToRefreshBase far enough and lets go.
 */
public interface OnRefreshListener<V extends View> {
    void onPullToRefresh(PullToRefreshBase<V> refreshView);
}
