package unnamed;

import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder class, which is used to display free traffic consumption details.
 *
 */
class ConsumeItemViewHolder {
    TextView dateView;
    TextView usedView;
    RelativeLayout rowLayout;
}
