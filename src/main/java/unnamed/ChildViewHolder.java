/*
 * Caches the views of one inflated child row, so a recycled row is rebound without repeating the
 * findViewById lookups.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class ChildViewHolder {
    View container;
    ToggleButton checkBox;
    ImageView cover;
    TextView urlText;
    TextView titleText;
    View contentArea;
    ImageView badge;
}
