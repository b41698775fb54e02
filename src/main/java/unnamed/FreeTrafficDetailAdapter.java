/*
 * Binds free-traffic data to list rows in one of two modes, chosen by showConsume: consume rows
 * (date plus formatted usage) or detail rows (remark, time, amount). setConsumeMode,
 * setDetailItems and setConsumeItems only store state, and getCount, getItemAt and getView read
 * whichever list the current mode selects. Colours and the row background are resolved from
 * ThemeManager's night flag in the constructor and resolved again in onThemeModeChanged. getView
 * applies them to every bound row, so recycled rows pick up the current theme.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.component.update.models.BaseModel;
import com.qihoo.browser.freetraffic.models.FreeConsumeItemModel;
import com.qihoo.browser.freetraffic.models.FreeDetailItemModel;

import java.util.List;
import com.qihoo.browser.R;

/**
 * The Class FreeTrafficDetailAdapter : an adapter for the free traffic detail list.
 *
 */
public class FreeTrafficDetailAdapter extends BaseAdapter implements ThemeModeListener{

    /**
     * Only one of these lists is read at a time, picked by showConsume; each is stored by
     * reference and never copied.
     */
    private List<FreeDetailItemModel> detailItems;
    private List<FreeConsumeItemModel> consumeItems;

    /**
     * Defaults to false, so the detail list is active until setConsumeMode(true) is called.
     */
    private boolean showConsume;
    private Context context = null;
    /**
     * The -1 values are overwritten in the constructor before any row is bound.
     */
    private int backgroundRes = -1;
    private int timeColor = -1;
    private int titleColor = -1;
    private int amountColor = -1;
    private int dividerColor = -1;
    private int consumeUsedColor = -1;

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public FreeTrafficDetailAdapter( Context context ){
        this.context = context;
        // Each field picks its night or day resource once here. The values stay fixed until
        // onThemeModeChanged recomputes them.
        backgroundRes = (ThemeManager.getInstance().isNightMode())?R.drawable.free_traffic_list_item_back_night :R.drawable.free_traffic_list_item_back;
        timeColor = context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_normal_body_night : R.color.free_traffic_normal_body);
        titleColor = context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_title_bar_text_night : R.color.free_traffic_item_title );
        amountColor =  context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_front_item_amount_night : R.color.free_traffic_front_item_amount_night2);
        dividerColor =  context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_multi_detail_cmcc_divider_night : R.color.free_traffic_multi_detail_cmcc_divider);
        // The test is negated here, so day mode picks the title-bar text colour and night mode
        // picks its night variant.
        consumeUsedColor =  context.getResources().getColor( (!ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_title_bar_text : R.color.free_traffic_title_bar_text_night);
    }

    @Override
    public int getCount() {
        // The list for the active mode must already be set, because its size is read without a
        // null check.
        return showConsume ? this.consumeItems.size() : this.detailItems.size();
    }

    public BaseModel getItemAt(int position) {
        // Both model types share BaseModel, so one return type serves both modes.
        return showConsume ? this.consumeItems.get(position) : this.detailItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list contents shift.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        if( showConsume ){
            ConsumeItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new ConsumeItemViewHolder();
                // Consume rows reuse the group-row layout of the expandable traffic list, so they
                // look up the same view ids.
                convertView = LayoutInflater.from(context).inflate(R.layout.free_traffic_custom_expandable_list_group, null);
                viewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.row_layout);
                viewHolder.dateView = (TextView)convertView.findViewById(R.id.traffic_date_group);
                viewHolder.usedView = (TextView)convertView.findViewById(R.id.traffic_used_group);
                // Storing the holder in the tag lets a recycled convertView skip the findViewById
                // lookups.
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ConsumeItemViewHolder)convertView.getTag();
            }
            if( viewHolder != null ) {
                if( consumeItems == null ) {
                    return convertView;//NOSONAR
                }
                viewHolder.dateView.setText(consumeItems.get(position).getDate());
                // usage stays empty if the used string is blank or fails to parse. A parse error
                // is logged, not thrown, and the row then shows empty text.
                String usage = "";
                try {
                    if (!TextUtils.isEmpty(consumeItems.get(position).getUsed())) {
                        usage = FreeTrafficManager.formatTraffic(Long.valueOf(consumeItems.get(position).getUsed()));
                    }
                }catch (Exception e){
                    CrashLogger.error("FreeDetailItemAdapter", e.getMessage());
                }
                //amounts that format as 0.00 are shown as "0.01M"
                if (usage.startsWith("0.00")) {
                    // Only the formatted prefix is tested, so an empty usage is left unchanged.
                    // Any formatted value that starts with 0.00 is replaced by the fixed text.
                    usage = "0.01M";
                }
                viewHolder.usedView.setText(usage);
                // The 56 dp height is converted to pixels and truncated; at density 3.0 this gives
                // 168 px.
                viewHolder.usedView.setHeight((int)(56.0f*SystemInfo.density));
                // Colours and background are set on every bind, not only at inflation, so reused
                // rows follow the latest theme values.
                viewHolder.dateView.setTextColor(titleColor);
                viewHolder.usedView.setTextColor(consumeUsedColor);
                viewHolder.rowLayout.setBackgroundResource(backgroundRes);
            }
        } else {

            DetailItemViewHolder viewHolder;
            if (convertView == null) {
                viewHolder = new DetailItemViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.free_traffic_detail_item_two, null);
                viewHolder.rowLayout = (RelativeLayout)convertView.findViewById(R.id.row_layout);
                viewHolder.remarkView = (TextView)convertView.findViewById(R.id.fee_item_remark);
                viewHolder.timeView = (TextView)convertView.findViewById(R.id.fee_item_time);
                viewHolder.amountView = (TextView)convertView.findViewById(R.id.fee_item_amount);
                viewHolder.divider = convertView.findViewById(R.id.multi_divider);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (DetailItemViewHolder)convertView.getTag();
            }
            if( viewHolder != null ){
                if( detailItems == null )
                    return convertView;//NOSONAR
                // Each call re-fetches the item at position from detailItems; the position must be
                // within the list.
                viewHolder.remarkView.setText(this.detailItems.get(position).getRemark());
                viewHolder.timeView.setText(this.detailItems.get(position).getTime());
                // Unlike the consume branch, the amount is parsed outside a try block, so a
                // non-numeric amount throws NumberFormatException out of getView.
                viewHolder.amountView.setText(FreeTrafficManager.formatTrafficMb(Long.valueOf(this.detailItems.get(position).getAmount())));
                // Detail rows are 70 dp tall; at density 2.0 that is 140 px.
                viewHolder.amountView.setHeight((int)(70.0f*SystemInfo.density));
                viewHolder.remarkView.setTextColor(titleColor);
                viewHolder.timeView.setTextColor(timeColor);
                viewHolder.amountView.setTextColor(amountColor);
                viewHolder.divider.setBackgroundColor(dividerColor);
                viewHolder.rowLayout.setBackgroundResource(backgroundRes);
            }        }
        return convertView;

    }
    /**
     * Only the flag changes. Rows already on screen keep their old binding until the list asks for
     * views again.
     */
    public void setConsumeMode(boolean consumeMode) {
        this.showConsume = consumeMode;
    }

    public void setDetailItems(List<FreeDetailItemModel> detailItems) {
        this.detailItems = detailItems;
    }

    public void setConsumeItems(List<FreeConsumeItemModel> consumeItems) {
        this.consumeItems = consumeItems;
    }

    @Override
    public void onThemeModeChanged(boolean nightMode, int oldTheme, String newTheme) {
        backgroundRes = (ThemeManager.getInstance().isNightMode())?R.drawable.free_traffic_list_item_back_night :R.drawable.free_traffic_list_item_back;
        timeColor = context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_normal_body_night : R.color.free_traffic_normal_body);
        titleColor = context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_title_bar_text_night : R.color.free_traffic_detail_text );
        amountColor =  context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_front_item_amount_night : R.color.free_traffic_front_item_amount_night2);
        dividerColor =  context.getResources().getColor( (ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_multi_detail_cmcc_divider_night : R.color.free_traffic_multi_detail_cmcc_divider);
        consumeUsedColor =  context.getResources().getColor( (!ThemeManager.getInstance().isNightMode()) ? R.color.free_traffic_detail_text : R.color.free_traffic_title_bar_text_night);
    }


}
