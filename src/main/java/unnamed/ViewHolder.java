/*
 * Holds the four row views that CompletedTaskAdapter looks up once per inflated row and keeps in
 * the row's tag.
 */
package unnamed;

import android.widget.TextView;

import com.android.volley.toolbox.NetworkImageView;

final class ViewHolder {

    public NetworkImageView icon;
    public TextView title;
    public TextView content;
    public TextView finishDate;

}
