/*
 * Holds references to one item's child views: a button, four text views, five image views and
 * three layouts, each starting as null until assigned.
 */
package unnamed;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

final class NewsHolder {
    Button button = null;
    TextView titleText = null;
    TextView timeText = null;
    TextView sourceText = null;
    TextView countText = null;
    ImageView thumbImage = null;
    ImageView badgeImage = null;
    ImageView iconImage = null;
    ImageView flagImage = null;
    ImageView avatarImage = null;
    RelativeLayout itemLayout = null;
    RelativeLayout footerLayout = null;
    RelativeLayout headerLayout = null;
}
