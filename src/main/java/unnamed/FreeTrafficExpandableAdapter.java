/*
 * Feeds an expandable traffic list. Each FreeConsumeItemModel is a group, and the group's
 * getFreeConsumeDetailItems list supplies up to 50 children. Colours and icons are resolved once
 * in the constructor from the night-mode flag read at that moment. getGroupView shows the date,
 * the formatted usage and a status icon: a spinning warning icon while the group is loading,
 * otherwise an up or right arrow for expanded or collapsed. Group 0 gets no icon unless
 * setShowPlaceholder(true) was called. getChildView binds a smaller row and hides that status
 * view.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.freetraffic.models.FreeConsumeItemModel;
import com.qihoo.browser.view.ProgressView;

import java.util.ArrayList;
import java.util.List;
import com.qihoo.browser.R;

/**
 * The Class FreeTrafficExpandableAdapter :  Use ExpandableListAdapter used for flow detail.
 *
 */
public class FreeTrafficExpandableAdapter extends BaseExpandableListAdapter {

    private Context context = null;
    /**
     * Group models; getGroupCount reads this list's size without a null check, so it must be set
     * before the list queries the adapter.
     */
    private List<FreeConsumeItemModel> items;
    /**
     * Captured once at construction; the adapter has no theme callback, so its colours stay fixed
     * for its lifetime.
     */
    private boolean nightMode = false;
    /**
     * When false, group 0 is drawn without a status icon; every other group always shows one.
     */
    private boolean showPlaceholder = false;

    private int groupTextColor = -1;
    private int groupDateColor= -1;
    private int childTextColor = -1;
    private int childUsedColor = -1;
    private int dividerColor = -1;
    private int groupTextColorAlt = -1;
    private int loadingColor = -1;
    /**
     * Resource ids start at 0 and are assigned in the constructor.
     */
    private int loadingIconRes = 0;
    private int collapsedIconRes = 0;
    private int expandedIconRes = 0;
    private int rowBackgroundColor = -1;
    private int childIconRes = 0;

    /**
     * The list is stored by reference; later edits by the caller are seen on the next layout pass.
     */
    public FreeTrafficExpandableAdapter(Context context, List<FreeConsumeItemModel> items) {
        this.nightMode = ThemeManager.getInstance().isNightMode();
        this.context = context;
        this.items = items;
        this.groupTextColor = context.getResources().getColor(nightMode ? R.color.free_traffic_normal_body_night : R.color.free_traffic_normal_body);
        this.groupDateColor = context.getResources().getColor(nightMode ? R.color.free_traffic_title_bar_text_night : R.color.free_traffic_group_text);
        this.childTextColor = context.getResources().getColor(nightMode ? R.color.free_traffic_normal_body_day : R.color.free_traffic_normal_body_son);

        this.childUsedColor = context.getResources().getColor( nightMode ? R.color.free_traffic_front_item_amount_night : R.color.free_traffic_front_item_amount_night2);
        this.dividerColor = context.getResources().getColor(nightMode ? R.color.free_traffic_multi_detail_cmcc_divider_night : R.color.free_traffic_multi_detail_cmcc_divider);
        this.groupTextColorAlt = context.getResources().getColor(nightMode ? R.color.free_traffic_title_bar_text_night : R.color.free_traffic_title_bar_text);
        this.loadingColor = context.getResources().getColor(nightMode ? R.color.free_traffic_title_bar_text_night : R.color.free_traffic_normal_body_son);
        // This warning icon is what the status view spins while a group's model reports isLoading.
        this.loadingIconRes = nightMode ? R.drawable.ic_notice_warning_64_night : R.drawable.ic_notice_warning_24_day;

        this.rowBackgroundColor = context.getResources().getColor(nightMode ? R.color.free_traffic_cmcc_expand_night: R.color.free_traffic_cmcc_not_select);
        // childIconRes goes into every child row's arrow view; the other two are the group arrows
        // for collapsed and expanded.
        this.childIconRes = nightMode ? R.drawable.ic_expand_down_night : R.drawable.ic_expand_down;
        this.collapsedIconRes = nightMode ? R.drawable.ic_expand_right_night : R.drawable.ic_arrow_from_white_right;
        this.expandedIconRes = nightMode ? R.drawable.ic_expand_up_night : R.drawable.ic_expand_up;
    }

    /**
     * setItems and replaceItems do the same thing; neither notifies the list view, so the caller
     * must trigger a refresh.
     */
    public void setItems(List<FreeConsumeItemModel> items) {
        this.items = items;
    }

    @Override
    public int getGroupCount() {
        return this.items.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Children are capped at 50: a group with 73 detail items exposes 50 rows, one with 12
        // exposes 12.
        ArrayList<FreeConsumeItemModel> freeConsumeDetailItems = this.items.get(groupPosition).getFreeConsumeDetailItems();
        return freeConsumeDetailItems.size() > 50 ? 50 : freeConsumeDetailItems.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return this.items.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Reads the uncapped detail list; the list view only asks for positions below
        // getChildrenCount, so the cap still holds.
        return this.items.get(groupPosition).getFreeConsumeDetailItems().get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Returning false matches the position-based ids above, which change whenever items move.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        ExpandableViewHolder expandableViewHolder ;
        if( convertView == null ){
            expandableViewHolder = new ExpandableViewHolder();
            // Group rows inflate the same layout the detail adapter uses for consume rows, plus
            // the divider and status view.
            convertView = LayoutInflater.from(context).inflate(R.layout.free_traffic_custom_expandable_list_group, null);
            expandableViewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.row_layout);
            expandableViewHolder.dateView = (TextView)convertView.findViewById(R.id.traffic_date_group);
            expandableViewHolder.usedView = (TextView)convertView.findViewById(R.id.traffic_used_group);
            expandableViewHolder.divider = convertView.findViewById(R.id.traffic_item_divider);
            expandableViewHolder.loadingView = (ProgressView) convertView.findViewById(R.id.traffic_loading_group);
            convertView.setTag(expandableViewHolder);
        }else {
            expandableViewHolder = (ExpandableViewHolder)convertView.getTag();
        }
        if( expandableViewHolder != null ) {
            if( items == null ) {
                return convertView;//NOSONAR
            }
            expandableViewHolder.dateView.setText(items.get(groupPosition).getDate());
            String usage = "";
            try {
                if (!TextUtils.isEmpty(items.get(groupPosition).getUsed())) {
                    // The used string is parsed as a long and formatted. A blank value or a parse
                    // error leaves usage empty, and the error is only logged.
                    usage = FreeTrafficManager.formatTraffic(Long.valueOf(items.get(groupPosition).getUsed()));
                }
            }catch (Exception e){
                CrashLogger.error("FreeDetailItemAdapter", e.getMessage());
            }
            //amounts that format as 0.00 are shown as "0.01M"
            if (usage.startsWith("0.00")) {
                // Applies to the formatted text only, so an empty usage is left as is.
                usage = "0.01M";
            }

            expandableViewHolder.usedView.setText(usage);
            // Group rows are 56 dp tall, against 20 dp for child rows.
            expandableViewHolder.usedView.setHeight((int)(56.0f*SystemInfo.density));
            // Date and usage share groupDateColor, so the two texts in a group row always have the
            // same colour.
            expandableViewHolder.dateView.setTextColor(groupDateColor);
            expandableViewHolder.usedView.setTextColor(groupDateColor);
            expandableViewHolder.divider.setBackgroundColor(dividerColor);
            // Rows get a plain colour here, where the detail adapter sets a drawable background.
            expandableViewHolder.rowLayout.setBackgroundColor(rowBackgroundColor);

            // setImageResource(0) clears the icon and stopLoading halts any spin left over from a
            // recycled view. Every other group falls through to the status logic below.
            if( !showPlaceholder && groupPosition ==0) {
                expandableViewHolder.loadingView.stopLoading();
                expandableViewHolder.loadingView.setImageResource(0);
            } else {
                CrashLogger.debug("tagz", groupPosition + "visiable");

                if (items.get(groupPosition).isLoading()) {
                    expandableViewHolder.loadingView.setImageResource(loadingIconRes);
                    // The warning icon animates only while the model's isLoading is true.
                    expandableViewHolder.loadingView.startLoading(30, 1000);
                } else {
                    expandableViewHolder.loadingView.stopLoading();
                    // isExpanded comes from the list view, so the arrow tracks the group's open or
                    // closed state on each rebind.
                    if (isExpanded) {
                        expandableViewHolder.loadingView.setImageResource(expandedIconRes);
                    } else {
                        expandableViewHolder.loadingView.setImageResource(collapsedIconRes);
                    }
                }
            }
        }
        return convertView;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
    	// The model is fetched before the view is prepared, so an out-of-range position fails
    	// before any inflation.
    	FreeConsumeItemModel freeDetailItemModel = items.get(groupPosition).getFreeConsumeDetailItems().get(childPosition);
        ExpandableViewHolder expandableViewHolder ;
        if( convertView == null ){
            expandableViewHolder = new ExpandableViewHolder();
            // Children use a separate layout that adds an arrow image; the date and usage ids
            // match the group layout.
            convertView = LayoutInflater.from(context).inflate(R.layout.free_traffic_custom_expandable_list_child, null);
            expandableViewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.row_layout);
            expandableViewHolder.arrowView = (ImageView)convertView.findViewById(R.id.traffic_arrow_child);
            expandableViewHolder.dateView = (TextView)convertView.findViewById(R.id.traffic_date_group);
            expandableViewHolder.usedView = (TextView)convertView.findViewById(R.id.traffic_used_group);
            expandableViewHolder.loadingView = (ProgressView) convertView.findViewById(R.id.traffic_loading_group);
            convertView.setTag(expandableViewHolder);
        }else{
            expandableViewHolder = (ExpandableViewHolder)convertView.getTag();
        }

        if( expandableViewHolder != null ){
            expandableViewHolder.dateView.setText(freeDetailItemModel.getDate());
            String usage = "";
            String used = freeDetailItemModel.getUsed();
            try {
                if (!TextUtils.isEmpty(used)) {
                    // Same parse-and-format path as the group row: blank or bad input leaves the
                    // usage text empty.
                    usage = FreeTrafficManager.formatTraffic(Long.valueOf(used));
                }
            }catch (Exception e){
                CrashLogger.error("FreeDetailItemAdapter", e.getMessage());
            }
            //amounts that format as 0.00 are shown as "0.01M"
            if (usage.startsWith("0.00")) {
                usage = "0.01M";
            }
            expandableViewHolder.usedView.setText(usage);
            expandableViewHolder.usedView.setHeight((int)(20.0f*SystemInfo.density));
            expandableViewHolder.dateView.setTextColor(childTextColor);
            expandableViewHolder.usedView.setTextColor(childTextColor);
            expandableViewHolder.arrowView.setImageResource(childIconRes);

            expandableViewHolder.rowLayout.setBackgroundColor(rowBackgroundColor);
            // The status view is hidden and stopped on every bind, so a recycled child never shows
            // a spinner.
            expandableViewHolder.loadingView.setVisibility(View.INVISIBLE);
            expandableViewHolder.loadingView.stopLoading();
        }
        return convertView;

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows cannot be selected, so taps on them produce no child click.
        return false;
    }

    public void replaceItems(List<FreeConsumeItemModel> items) {
        this.items = items;
    }

    /**
     * Takes effect the next time group 0 is rebound.
     */
    public void setShowPlaceholder(boolean showPlaceholder) {
    	this.showPlaceholder = showPlaceholder;
    }
}
