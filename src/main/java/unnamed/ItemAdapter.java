/*
 * List adapter that renders the owning ItemPopupWindow's items list. It reads owner.items on every
 * call, so rows added by addItem appear after notifyDataSetChanged. Each row shows the item's text
 * resource and is themed for day or night. Each row also carries its PopupItem as a tag and sends
 * clicks to the popup window.
 */
package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import com.qihoo.browser.R;

class ItemAdapter extends BaseAdapter
{
    final ItemPopupWindow owner;

    ItemAdapter(ItemPopupWindow owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent)
    {
        View v = convertView;
        PopupItem item = owner.items.get(position);
        if (v == null)
        {
            // Inflated with no parent, so the layout root's own layout parameters are not applied;
            // recycled rows skip inflation.
            v = owner.inflater.inflate(R.layout.menu_popup_window_item_layout, null);
        }
        
        TextView view = (TextView) v.findViewById(R.id.popup_item_text);
        view.setText(item.textResId);
        // 17 is in scaled pixels, the unit setTextSize uses by default.
        view.setTextSize(17);
        if(ThemeManager.getInstance().isNightMode()){
        	view.setTextColor(owner.context.getResources().getColor(R.color.night_text_color));
        	view.setBackgroundResource(R.drawable.night_item_background);
        } else {
        	view.setTextColor(owner.context.getResources().getColor(R.color.bg_color));
        	view.setBackgroundResource(R.drawable.item_background);
        }

        // ItemPopupWindow.onClick reads this tag to find the chosen item.
        v.setTag(item);
        v.setOnClickListener(owner);
        return v;
    }

    @Override
    public long getItemId(int position)
    {
        // The position doubles as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public Object getItem(int position)
    {
        return owner.items.get(position);
    }

    @Override
    public int getCount()
    {
        return owner.items.size();
    }
}
