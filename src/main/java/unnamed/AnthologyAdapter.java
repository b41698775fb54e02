/*
 * Renders each episode of a QualityItem as one TextView cell and marks the cell at the selected
 * index. setData fixes the cell count from the item's size, and setCurrentIndex moves the
 * highlight and redraws the cells. getView styles each cell in a fixed order: a shared background,
 * the selection colour, then the clickable state and colour for the episode numbers that
 * getDimensions lists. Cell text comes from a template string, loaded once in the constructor,
 * with the 1-based episode number filled in.
 */
package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

public class AnthologyAdapter extends BaseAdapter{
    /**
     * -1 means no cell is highlighted, because getView compares it with positions that start at 0.
     */
    private int selectedIndex = -1;
    private int count =0;
    private Context context = null;
    private String playingText = null;
    private QualityItem anthology = null;

    public AnthologyAdapter(Context context)
    {
        this.context = context;
        // The template is read once here, so getView does no resource lookup for the text.
        this.playingText = this.context.getResources().getString(StringIds.playCurrentIndexString);
    }

    public void setCurrentIndex(int index)
    {
        selectedIndex = index;
        // Redraws the visible cells so the old highlight clears and the new one shows.
        notifyDataSetChanged();
    }

    /**
     * A null argument keeps the previous item and count. There is no notify here, so the list
     * shows the new count on its next refresh, for example after setCurrentIndex.
     */
    public void setData(QualityItem anthology) {
        if(anthology != null) {
            this.anthology = anthology;
            // getSize is narrowed to int, because that is the cell count the list view needs.
            count = (int) this.anthology.getSize();
        }

    }

    @Override
    public int getCount() {
        return count;
    }

    @Override
    public Object getItem(int position) {
        // Cells are drawn from position alone, so no item object or stable id is exposed.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0L;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView tv = null;
        // A recycled view keeps its earlier state, so every attribute below is set again on each
        // bind.
        if(convertView != null) {
            tv = (TextView) convertView;
        } else {
            tv = (TextView) LayoutInflater.from(context).inflate(LayoutIds.anthology_layout, null);
        }

        // Clickable is reset first, so only the dimensions loop below can enable a cell.
        tv.setClickable(false);
        tv.setBackgroundResource(DrawableIds.antholoy_background_selector);//each item has same background style
        if(selectedIndex == position) {
            ColorStateList colorStateList = context.getResources().getColorStateList(DrawableIds.text_hightlighted_color_selector);
            if(colorStateList != null) {
                tv.setTextColor(colorStateList);
            }
        } else {
            ColorStateList colorStateList = context.getResources().getColorStateList(ColorIds.text_color_pressed);
            if(colorStateList != null) {
                tv.setTextColor(colorStateList);
            }
        }

        // A listed episode number overrides the selection colour that was set above. For example,
        // with dimensions {2, 5}, position 4 is episode 5, so that cell becomes clickable and
        // takes the checked colour even when it is selected.
        if(anthology != null && anthology.getDimensions() != null && anthology.getDimensions().length > 0) {
            int[] diminsion_lst = anthology.getDimensions();
            int dismension = 0;
            for(int i = 0; i < diminsion_lst.length; i ++) {
                dismension = diminsion_lst[i];
                if(dismension == position + 1) {
                    tv.setClickable(true);
                    tv.setTextColor(context.getResources().getColor(ColorIds.source_checked_color));
                }
            }
        }

        if(playingText != null) {
            int current = position + 1;
            if (playingText.indexOf("$") >= 0) {
                String currentString = String.valueOf(current);
                // "$" is escaped because replaceAll takes a regex, where a bare "$" is an end
                // anchor. Every "$" in the template becomes the 1-based number, so "$" gives "5"
                // at position 4.
                tv.setText(playingText.replaceAll("\\$", currentString));
            }
        }
        return tv;
    }
}
