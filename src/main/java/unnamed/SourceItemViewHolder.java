/*
 * Holds the four child views of one source-list row, so SourceListAdapter looks them up once per
 * inflated view.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

class SourceItemViewHolder {

    TextView titleView;
    ImageView iconView;
    ImageView statusView;
    ProgressBar loadingView;

    SourceItemViewHolder() {
    }
}
