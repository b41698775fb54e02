/*
 * Binds rows of a city search cursor to the shared city list item layout, with the activity
 * supplying the current text color, background and divider color. newView builds the row and
 * caches its views in a CityViewHolder tag, and bindView later fills them from cursor columns 2
 * and 3.
 */
package unnamed;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.TextView;

import com.qihoo.browser.activity.CityChooseActivity;
import com.qihoo.browser.R;

public class CityCursorAdapter extends CursorAdapter {
    final CityChooseActivity activity;

    public CityCursorAdapter(CityChooseActivity activity, Context mContext, Cursor c, boolean autoRequery) {
        super(mContext, c, autoRequery);
        this.activity = activity;
    }

    public View newView(Context context, Cursor cursor, ViewGroup parent) {
        // Inflated without a parent, so the layout's own root layout parameters are not applied
        // here.
        View contentView = LayoutInflater.from(this.activity.getBaseContext()).inflate(R.layout.city_list_item, null);
        CityViewHolder holder = new CityViewHolder();
        holder.cityName = (TextView) contentView.findViewById(R.id.city_name);
        holder.divider = contentView.findViewById(R.id.divider);
        holder.province = (TextView) contentView.findViewById(R.id.province);
        contentView.setTag(holder);
        return contentView;
    }

    public void bindView(View view, Context context, Cursor cursor) {
        // A closed or null cursor leaves the recycled row showing whatever it last displayed.
        if (cursor != null && !cursor.isClosed()) {
            CityViewHolder holder = (CityViewHolder) view.getTag();
            // Column 2 is read as the city name and column 3 as the province.
            String cityName = cursor.getString(2);
            String province = cursor.getString(3);
            holder.cityName.setText(cityName);
            holder.cityName.setTextColor(CityChooseActivity.getTextColor(this.activity));
            holder.cityName.setBackgroundResource(CityChooseActivity.getItemBackground(this.activity));
            // The province line is hidden only when it is non-empty and equal to the city name;
            // for example "Beijing" with province "Beijing" shows one line, while an empty
            // province still leaves the line visible.
            if (TextUtils.isEmpty(province) || !province.equals(cityName)) {
                holder.province.setText(province);
                holder.province.setVisibility(View.VISIBLE);
            } else {
                holder.province.setVisibility(View.GONE);
            }
            // The last row's divider is made INVISIBLE rather than GONE, so the row keeps its
            // height; for example with 5 results, position 4 has no visible divider.
            if (cursor.getPosition() == getCount() - 1) {
                holder.divider.setVisibility(View.INVISIBLE);
                return;
            }
            holder.divider.setBackgroundColor(CityChooseActivity.getDividerColor(this.activity));
            holder.divider.setVisibility(View.VISIBLE);
        }
    }
}
