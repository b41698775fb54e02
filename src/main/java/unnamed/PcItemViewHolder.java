/*
 * Groups the child views of one message row owned by a MsgListAdapter, together with the Volley
 * ImageContainer for that row's image request.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.toolbox.ImageLoader.ImageContainer;

public class PcItemViewHolder {
    TextView contentView;
    ImageView deleteView;
    TextView hintView;
    ImageView iconView;
    ImageContainer imageContainer;
    LinearLayout itemLayout;
    ImageView moreView;
    final MsgListAdapter owner;
    ImageView shareView;
    TextView sourceView;
    TextView timeView;
    ImageView thumbView;
    TextView titleView;
    TextView urlView;

    public PcItemViewHolder(MsgListAdapter adapter) {
        this.owner = adapter;
    }
}
