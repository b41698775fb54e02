/*
 * Feeds the activity's in-memory city list into a RowAdapter grid or list, rendering each city as
 * a centered name in the shared city list item layout. The list is fetched from the activity on
 * every call, so the count and items always follow the activity's current list. Views are recycled
 * through a CityViewHolder stored as the view's tag.
 */
package unnamed;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.qihoo.browser.activity.CityChooseActivity;
import com.qihoo.browser.cityselect.CityItem;
import com.qihoo.browser.R;

public class CityListAdapter extends RowAdapter {

    final CityChooseActivity activity;

    public CityListAdapter(CityChooseActivity activity, Context context) {
        super(context);
        this.activity = activity;
    }

    @Override
    public int getItemCount() {
        return CityChooseActivity.getCityList(this.activity).size();
    }

    @Override
    protected View getItemView(int position, View contentView, ViewGroup parent) {
        CityViewHolder holder;
        // A fresh row is inflated and its holder cached; a recycled row reuses its holder, so the
        // findViewById lookups run once per view.
        if (contentView == null) {
            holder = new CityViewHolder();
            contentView = LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.city_list_item, null);
            holder.cityName = (TextView) contentView.findViewById(R.id.city_name);
            holder.divider = contentView.findViewById(R.id.divider);
            // The province view is not looked up here, so this adapter's holders keep province
            // null.
            contentView.setTag(holder);
        } else {
            holder = (CityViewHolder) contentView.getTag();
        }
        holder.cityName.setText(getCityItem(position).getName());
        holder.cityName.setTextColor(CityChooseActivity.getTextColor(this.activity));
        holder.cityName.setGravity(Gravity.CENTER);
        holder.cityName.setBackgroundResource(CityChooseActivity.getItemBackground(this.activity));
        // Dividers are always GONE in this adapter, so rows take no divider space.
        holder.divider.setVisibility(View.GONE);
        return contentView;
    }

    public Object getItem(int position) {
        return getCityItem(position);
    }

    /**
     * The position doubles as the item id, so ids are stable only while the list order is
     * unchanged.
     */
    public long getItemId(int position) {
        return (long) position;
    }

    public CityItem getCityItem(int position) {
        return CityChooseActivity.getCityList(this.activity).get(position);
    }
}
