/*
 * Binds MenuPopup's item list to its ListView. Each row is inflated or recycled, given day or
 * night colors from the popup's nightMode flag, labelled from the item's string resource and
 * tagged with its MenuItem. The popup itself is the click listener for every row.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.qihoo.browser.R;

class MenuAdapter extends BaseAdapter {
    final MenuPopup menu;

    MenuAdapter(MenuPopup menu) {
        this.menu = menu;
    }

    public View getView(int position, View convertView, ViewGroup parent) {

        MenuItem item = this.menu.items.get(position);
        // A recycled row keeps its old styling, so the background, text and color are set again on
        // every bind to follow the current nightMode.
        View view = convertView == null ? this.menu.inflater.inflate(R.layout.freetraffic_menu_item, null) : convertView;
        view.setBackgroundResource(menu.nightMode ? R.drawable.freeting_menu_item_bg_selector : R.drawable.freetting_menu_item_bg_day_selector);

        TextView quickMenuText = (TextView) view.findViewById(R.id.quick_menu_text);
        quickMenuText.setText(item.textResId);

        quickMenuText.setTextColor(AppGlobals.appContext.getResources().getColor(menu.nightMode ? R.color.dark_text_color : R.color.light_text_color));
        // MenuPopup.onClick casts this tag back to MenuItem to get the clicked id.
        view.setTag(item);
        view.setOnClickListener(this.menu);
        return view;
    }

    public long getItemId(int position) {
        return position;
    }

    public Object getItem(int position) {
        return this.menu.items.get(position);
    }

    public int getCount() {
        return this.menu.items.size();
    }
}
