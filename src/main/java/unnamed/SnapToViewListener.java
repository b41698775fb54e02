package unnamed;

import android.view.View;

/**
 * Told by SnapScrollView which view (and its index) it has snapped to.
 */
public interface SnapToViewListener {
    void onSnapToView(View view, int position);
}
