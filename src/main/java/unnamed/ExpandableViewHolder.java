/*
 * Holds the row views of the expandable traffic list, including a ProgressView for a group's
 * status icon.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.view.ProgressView;

class ExpandableViewHolder{
	TextView dateView;
	TextView usedView;
	View divider;
	ImageView arrowView;
	RelativeLayout rowLayout;

	ProgressView loadingView;
}
