/*
 * Caches a group header's views so recycled headers skip findViewById.
 */
package unnamed;

import android.view.View;
import android.widget.TextView;

class GroupViewHolder {
    View headerBackground;
    TextView titleText;
    TextView subtitleText;
}
