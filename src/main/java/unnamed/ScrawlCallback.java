/*
 * Listener for view clicks, long clicks and enable-state changes.
 */
package unnamed;

import android.view.View;

public interface ScrawlCallback {
    void onViewClick(View v);
    void onStateChange(boolean enable);
    void onViewLongClick(View v);
}
