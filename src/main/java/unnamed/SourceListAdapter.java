/*
 * Renders QualityItem rows for a source list, using a player-specific layout and background when
 * inPlayer is set. Rows are inflated once and reused through a SourceItemViewHolder held in the
 * view's tag. Each bind resets the spinner, title colour and status icon from the item's
 * PlayStatus, so every branch must set the visibility and colour it relies on, because a reused
 * view keeps whatever the previous item left.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

public class SourceListAdapter extends ListAdapterBase {

    protected boolean inPlayer;

    /**
     * The mode is fixed at construction, so every row this adapter inflates uses the same layout.
     */
    public SourceListAdapter(Context context, boolean playerMode) {
        super(context);
        inPlayer = false;
        inPlayer = playerMode;
    }

    @Override
    protected void recycleView(View view) {
    }

    @Override
    public int getCount() {
        // items comes from the base adapter, and null counts as empty.
        if (items == null)
            return 0;
        else
            return items.size();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        SourceItemViewHolder sourceitemviewholder;
        if (view == null) {
            if (inPlayer) {
                // Inflating with a null parent means the layout_ attributes of the row's root are
                // not applied.
                view = LayoutInflater.from(context).inflate(LayoutIds.select_source_for_player_item_layout, null);
                view.setBackgroundResource(DrawableIds.antholoy_background_selector);
            } else {
                view = LayoutInflater.from(context).inflate(LayoutIds.select_source_item_layout, null);
            }
            sourceitemviewholder = new SourceItemViewHolder();
            sourceitemviewholder.iconView = (ImageView)view.findViewById(ViewIds.sourceImage);
            sourceitemviewholder.titleView = (TextView)view.findViewById(ViewIds.sourceTextView);
            sourceitemviewholder.statusView = (ImageView)view.findViewById(ViewIds.statusImage);
            sourceitemviewholder.loadingView = (ProgressBar)view.findViewById(ViewIds.loadingProgressBar);
            // Leaving the title clickable would let it consume touches on its area, which belong
            // to the row.
            sourceitemviewholder.titleView.setClickable(false);
            view.setTag(sourceitemviewholder);
        } else {
            sourceitemviewholder = (SourceItemViewHolder)view.getTag();
        }
        // A null item leaves the reused view showing whatever it displayed before.
        QualityItem qualityitem = (QualityItem)getItem(position);
        if (qualityitem != null) {
            // Hidden first, so only the loading branch ends up showing the spinner.
            sourceitemviewholder.loadingView.setVisibility(View.GONE);
            sourceitemviewholder.titleView.setText(qualityitem.getDisplayName());
            DebugLog.logDebug("bren", "getStatus" + qualityitem.getStatus());
            // Failed and selected rows use fixed red and green titles with their status icon.
            // Loading rows swap the icon for the spinner and use opaque black text.
            if (qualityitem.getStatus() == PlayStatus.STATUS_FAILED) {
                sourceitemviewholder.statusView.setVisibility(View.VISIBLE);
                sourceitemviewholder.statusView.setBackgroundResource(qualityitem.getIconRes());
                sourceitemviewholder.titleView.setTextColor(context.getResources().getColor(ColorIds.red));
            } else if (qualityitem.getStatus() == PlayStatus.STATUS_LOADING) {
                sourceitemviewholder.statusView.setVisibility(View.GONE);
                sourceitemviewholder.loadingView.setVisibility(View.VISIBLE);
                sourceitemviewholder.titleView.setTextColor(0xff000000);
            } else if (qualityitem.getStatus() == PlayStatus.STATUS_SELECTED) {
                sourceitemviewholder.statusView.setVisibility(View.VISIBLE);
                sourceitemviewholder.statusView.setBackgroundResource(qualityitem.getIconRes());
                sourceitemviewholder.titleView.setTextColor(context.getResources().getColor(ColorIds.green));
            } else {
                // Normal rows use the item title colour list. In player mode, the pressed colour
                // list replaces it when that lookup is non-null.
                Resources resources = context.getResources();
                ColorStateList colorstatelist = resources.getColorStateList(ColorIds.item_title_color);
                if (inPlayer) {
                    ColorStateList pressedColors = resources.getColorStateList(ColorIds.text_color_pressed);
                    if (pressedColors != null)
                        sourceitemviewholder.titleView.setTextColor(pressedColors);
                    else
                        sourceitemviewholder.titleView.setTextColor(colorstatelist);
                } else {
                    sourceitemviewholder.titleView.setTextColor(colorstatelist);
                }
                // For a normal item getIconRes returns 0, so the status view stays visible with no
                // background.
                sourceitemviewholder.statusView.setVisibility(View.VISIBLE);
                sourceitemviewholder.statusView.setBackgroundResource(qualityitem.getIconRes());
            }
            int index = qualityitem.getIndex();
            // The index is used directly as a drawable resource id. The -1 default and 0 leave the
            // previous image in place on a reused row.
            if (index > 0)
                sourceitemviewholder.iconView.setImageResource(index);
        }
        return view;
    }
}
