/*
 * Holds the child views of one inflated row so getView looks them up once and reuses them through
 * the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

class ItemViewHolder {

    View checkContainer;
    ToggleButton checkBox;
    ImageView thumbnail;
    TextView titleView;
    TextView subtitleView;
    ImageView moreIcon;
    TextView sectionLabel;
    TextView sectionHeader;
    View sectionDivider;
    View clickArea;
}
