/*
 * Plain holder for the seven views of one suggestion row; each field starts null.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

public final class SuggestionViewHolder {
	TextView wordView = null;
	TextView urlView = null;
	TextView typeView = null;
	ImageView iconView = null;
	RelativeLayout rowLayout = null;
	ImageView arrowView = null;
	ImageView fillView = null;
}
