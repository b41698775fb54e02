/*
 * Adapter for PcMoreMenu's list, reading the menu's items at call time and reusing the image
 * menu's row layout. Each row is bound to its entry and reports clicks to the menu.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.qihoo.browser.R;

class PcMoreMenuAdapter extends BaseAdapter {
    final PcMoreMenu menu;

    PcMoreMenuAdapter(PcMoreMenu menu) {
        this.menu = menu;
    }

    @Override
    public int getCount() {
        return menu.items.size();
    }

    @Override
    public Object getItem(int position) {
        return menu.items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        MenuItemData item = menu.items.get(position);
        // Rows are inflated only when no reused view is given.
        if (convertView == null) {
            convertView = menu.inflater.inflate(R.layout.pc_image_menu_convert_view, null);
        }

        // Styling is reapplied on every bind because a reused row may have been colored for the
        // other night-mode value.
        convertView.setBackgroundResource(
                menu.nightMode ? R.drawable.pc_image_menu_bg_night :
                        R.drawable.pc_image_menu_bg);
        TextView text = (TextView) convertView.findViewById(R.id.rk);
        text.setText(item.textRes);
        text.setTextColor(AppGlobals.appContext.getResources().getColor(
                menu.nightMode ? R.color.text_text_color_night : R.color.text_text_color));
        // The tag lets the menu's onClick recover the entry and its action id from the clicked
        // row.
        convertView.setTag(item);
        convertView.setOnClickListener(menu);

        return convertView;
    }
}
