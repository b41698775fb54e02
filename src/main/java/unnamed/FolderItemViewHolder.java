package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * View holder class,which is used to hold textview,imageview object.
 *
 */
class FolderItemViewHolder{
    /**
     * There is no constructor, so every view reference stays null until the inflating code assigns
     * it.
     */
    TextView titleView;
    TextView subtitleView;
    ImageView iconView;
    View container;
    View divider;
}
