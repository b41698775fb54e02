/*
 * Holds the views of one novel card; the touch listener tints coverImage while the card is
 * pressed.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

class NovelViewHolder {
    LinearLayout rootLayout;
    RelativeLayout cardLayout;
    ImageView coverImage;
    TextView titleText;
    TextView subtitleText;
    TextView chapterText;
}
