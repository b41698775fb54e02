package unnamed;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * View holder class, which is used to display free traffic usage details.
 *
 */
class DetailItemViewHolder {
    TextView remarkView;
    TextView timeView;
    TextView amountView;
    RelativeLayout rowLayout;
    View divider;
}
