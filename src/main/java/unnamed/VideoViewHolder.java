/*
 * Holds the views of one inflated video row, so getView can rebind a recycled row without looking
 * them up again.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class VideoViewHolder {
    LinearLayout clickArea;
    RelativeLayout container;
    TextView nameView;
    TextView introView;
    TextView stateView;
    ImageView coverView;
}
