/*
 * Binds a list of Bookmark rows to views with optional checkboxes and keeps each row's checked
 * flag in checkedStates, an array parallel to items. setItems replaces the list and allocates a
 * fresh all-false array of the same length. The query methods below walk both together, so the
 * list must keep that size until setItems is called again. getView reuses rows through
 * ItemViewHolder and wires three listeners: CheckChangeListener writes checkbox changes back into
 * the array, CheckToggleClickListener lets the row area toggle the box, and
 * ForwardingItemClickListener reports button clicks to the list. Rows whose getOrder() is nonzero
 * (isHiddenItem) get no visible checkbox and no clickable row area.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.util.ArrayList;
import com.qihoo.browser.R;

public class SelectableItemAdapter extends BaseAdapter {

    /**
     * Pixel size from a dimension resource; thumbSize and thumbSizeMax hold the same value and are
     * passed as the decoder's two size arguments in getView.
     */
    private int thumbSize;
    private int thumbSizeMax;
    /**
     * Chooses between two sets of checkbox and background drawables in getView.
     */
    private boolean useCheckStyle;

    /**
     * In edit mode, checkboxes and the more icon are shown and the row area toggles the checkbox;
     * a change takes effect only when rows are next bound.
     */
    private boolean editable = false;
    private ArrayList<Bookmark> items = new ArrayList<Bookmark>();
    /**
     * Package-private so that CheckChangeListener can write to it, and indexed the same way as
     * items.
     */
    boolean[] checkedStates = new boolean[0];
    /**
     * When set, each type 0 row shows a section header if it is selected and a section label
     * otherwise.
     */
    boolean showSections;
    private boolean initialEnabled = true;

    /**
     * One shared instance serves every row, because the checkbox it toggles comes from the tag of
     * the clicked view.
     */
    private View.OnClickListener toggleClickListener = new CheckToggleClickListener(this);

    @Override
    public Object getItem(int position) {
        return getItemAt(position);
    }

    public SelectableItemAdapter(Context context) {
        thumbSize = (int) context.getResources().getDimension(R.dimen.site_item_bg_width_average);
        thumbSizeMax = thumbSize;
    }

    public void setCheckStyle(boolean useCheckStyle) {
        this.useCheckStyle = useCheckStyle;
    }

    @Override
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    public Bookmark getItemAt(int position) {
        // There is no bounds check, so an out-of-range position throws IndexOutOfBoundsException.
        return items.get(position);
    }

    private boolean isChecked(int position) {
        return checkedStates[position];
    }

    @Override
    public long getItemId(int position) {
        // The row position doubles as the id; the ids passed to ForwardingItemClickListener are
        // offset from it.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        // Rows whose isSelected() is true are disabled as list items.
        return !items.get(position).isSelected();
    }

    private int getItemType(int position) {
        Bookmark info = getItemAt(position);
        // Returns the row's order, not its type; any nonzero value marks the row as isHiddenItem
        // in getView and keeps setAllChecked from changing it.
        return info.getOrder();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Bookmark info = getItemAt(position);
        ItemViewHolder holder = null;
        View layout;
        // A new row is inflated when there is nothing to reuse or the recycled view has no holder.
        // Otherwise the holder is reused, so every property below must be set on each call to
        // clear state left by the previous row.
        if (convertView == null || convertView.getTag() == null) {
            layout = (LinearLayout) LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.select_item_view, null);
            holder = new ItemViewHolder();
            holder.checkContainer = layout.findViewById(R.id.select_item_checkbox_background);
            holder.checkBox = (ToggleButton) layout.findViewById(R.id.select_item_checkbox);
            holder.thumbnail = (ImageView) layout.findViewById(R.id.select_item_thumbnail);
            holder.titleView = (TextView) layout.findViewById(R.id.select_item_title_text);
            holder.subtitleView = (TextView) layout.findViewById(R.id.select_item_subtitle_text);
            holder.moreIcon = (ImageView) layout.findViewById(R.id.select_item_more);
            holder.sectionLabel = (TextView) layout.findViewById(R.id.select_item_section_label);
            holder.sectionHeader = (TextView) layout.findViewById(R.id.select_item_section_header);
            holder.sectionDivider = layout.findViewById(R.id.select_item_section_divider);
            holder.clickArea = layout.findViewById(R.id.select_item_clickarea);
            layout.setTag(holder);
        } else {
            layout = convertView;
            holder = (ItemViewHolder) layout.getTag();
        }
        boolean isHiddenItem = getItemType(position) != 0;

        holder.thumbnail.getResources().getDimensionPixelSize(R.dimen.minisite_default_thumb_width);
        // Type 1 and type 5 rows show a fixed drawable and hide titleView. Type 1 keeps a
        // clickable more icon, while type 5 shows an arrow only outside edit mode, is not
        // clickable and never shows a checkbox.
        if (info.getType() == 1 || info.getType() == 5) {
            holder.thumbnail.setImageResource(info.getType() == 1 ? R.drawable.bookmark_folder : R.drawable.default_most_visit_icon);
            holder.titleView.setVisibility(View.GONE);
            if (info.getType() == 1) {
                holder.moreIcon.setImageResource(editable ? R.drawable.icon_more_small : R.drawable.arrow_normal);
                holder.moreIcon.setVisibility(View.VISIBLE);
                holder.moreIcon.setClickable(true);
                holder.checkBox.setEnabled(true);
                // A type 1 row is shown as checkable only in edit mode and only when its order is
                // 0.
                holder.checkBox.setVisibility(editable && !isHiddenItem ? View.VISIBLE : View.GONE);
            } else {
                holder.moreIcon.setVisibility(View.VISIBLE);
                if (!editable) {
                    holder.moreIcon.setImageResource(R.drawable.arrow_normal);
                } else {
                    holder.moreIcon.setImageDrawable(null);
                }
                holder.moreIcon.setClickable(false);
                holder.checkBox.setVisibility(View.GONE);
            }

        } else {
            byte[] icon = info.getIcon();
            if (icon != null) {
                // Other types decode the stored icon bytes, or show a default page image when
                // there are none.
                Bitmap bmp = SampledBitmapDecoder.decodeSampledBitmap(icon, 0, icon.length, thumbSize, thumbSizeMax);
                holder.thumbnail.setImageBitmap(bmp);
            } else {
                holder.thumbnail.setImageResource(R.drawable.web_page_default);
            }
            holder.moreIcon.setVisibility(editable ? View.VISIBLE : View.INVISIBLE);
            holder.moreIcon.setClickable(editable);
            holder.moreIcon.setImageResource(R.drawable.icon_more_small);
            holder.titleView.setVisibility(View.VISIBLE);
            holder.checkBox.setVisibility(!isHiddenItem && editable ? View.VISIBLE : View.GONE);
            // The checkbox shows only in edit mode for rows with order 0, and it is disabled for
            // the rest.
            holder.checkBox.setEnabled(!isHiddenItem);
        }
        if (useCheckStyle) {
            holder.checkBox.setButtonDrawable(R.drawable.check_box_select_item);
            holder.checkContainer.setBackgroundResource(R.drawable.select_item_checbox_background);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.multichoice);
            holder.checkContainer.setBackgroundResource(R.drawable.bookmark_select_item_checbox_background);
        }
        // The tag must be set before setChecked below. A recycled checkbox still carries its old
        // CheckChangeListener, which reads this tag, so setChecked writes into the current row's
        // slot rather than the previous row's.
        holder.checkBox.setTag(position);
        holder.checkBox.setFocusable(editable);

        // Shows the title when it has non-blank text, and the URL otherwise.
        holder.subtitleView
                .setText(info.getTitle() != null && (info.getTitle().trim().length() > 0) ? info
                        .getTitle() : info.getUrl());
        holder.titleView.setText(StringUtils.getDisplayUrl(info.getUrl()));
        // The id tells the list which control was clicked; for position 3 the more icon reports id
        // 4 and the checkbox reports id 5.
        holder.moreIcon.setOnClickListener(new ForwardingItemClickListener(this, (AdapterView) parent, layout, position, position + 1));
        holder.checkBox.setChecked(isChecked(position));
        // Tapping the checkbox toggles it, which updates checkedStates through
        // CheckChangeListener, and also reports a click to the list.
        holder.checkBox.setOnClickListener(new ForwardingItemClickListener(this, (AdapterView) parent, layout, position, position + 2));
        holder.checkBox.setOnCheckedChangeListener(new CheckChangeListener(this));
        holder.clickArea.setTag(holder.checkBox);
        // The row area forwards taps to its checkbox only for checkable rows; for all other rows
        // both the listener and clickability are cleared.
        holder.clickArea.setOnClickListener(!isHiddenItem && editable ? toggleClickListener : null);
        holder.clickArea.setClickable(!isHiddenItem && editable);
        // Both section views are hidden first so that a recycled row does not keep one from its
        // previous binding.
        holder.sectionHeader.setVisibility(View.GONE);
        holder.sectionLabel.setVisibility(View.GONE);
        if (showSections && info.getType() == 0) {
            if (info.isSelected()) {
                holder.sectionHeader.setVisibility(View.VISIBLE);
                holder.sectionLabel.setVisibility(View.GONE);
            } else {
                holder.sectionLabel.setVisibility(View.VISIBLE);
                holder.sectionHeader.setVisibility(View.GONE);
            }
        }

        return layout;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isEditable() {
        return this.editable;
    }

    public void setItems(ArrayList<Bookmark> items) {
        if (items == null) {
            // Clears the current list in place; because setItems stores the caller's list without
            // copying it, a list passed in earlier is emptied too.
            this.items.clear();
            checkedStates = new boolean[0];
        } else {
            this.items = items;
            // Allocates a fresh array of the new size, so all earlier checks are lost.
            checkedStates = new boolean[this.items.size()];
        }
    }

    public void setAllChecked(boolean checked) {
        int num = checkedStates.length;
        for (int i = 0; i < num; i++) {
            // Only type 0 and type 1 rows with order 0 are changed; every other row keeps its
            // state.
            if (items.get(i).getType() == 0
                    || items.get(i).getType() == 1) {
                if (getItemType(i) == 0) {
                    checkedStates[i] = checked;
                }
            }
        }
    }

    /**
     * Counts every checked flag, whatever the row's type.
     */
    public int getCheckedCount() {
        int count = 0;
        for (boolean checked : checkedStates) {
            if (checked) {
                count++;
            }
        }
        return count;
    }

    /**
     * Builds a selection such as "id in (1,2,8,10)" from the checked items,
     * or an empty string when nothing is checked.
     */
    public String getCheckedIdsQuery() {
        StringBuilder query = new StringBuilder();
        // The column name depends on the login type: 0 selects _id and any other value selects id.
        String idColumn = SyncConfig.getInstance().getLoginType() == 0 ? "_id" : "id";
        int size = items.size();
        for (int i = 0; i < size; i++) {
            if (checkedStates[i]) {
                // Each checked id gets a trailing comma, so ids 1 and 8 give 1,8, and the next
                // step trims that to _id in (1,8).
                query.append(items.get(i).getId() + ",");
            }
        }
        if (query.length() != 0) {
            query.deleteCharAt(query.length() - 1);
            query.insert(0, idColumn + " in (").append(")");
        }
        return query.toString();
    }

    public ArrayList<Bookmark> getCheckedItems() {
        int size = items.size();
        ArrayList<Bookmark> checkedItems = new ArrayList<Bookmark>();
        for (int i = 0; i < size; i++) {
            if (checkedStates[i]) {
                checkedItems.add(items.get(i));
            }
        }
        return checkedItems;
    }

    public ArrayList<Bookmark> getCheckedFolders() {
        int size = items.size();
        ArrayList<Bookmark> checkedFolders = new ArrayList<Bookmark>();
        for (int i = 0; i < size; i++) {
            // Keeps only checked rows of type 1.
            if (checkedStates[i] && items.get(i).getType() == 1) {
                checkedFolders.add(items.get(i));
            }
        }
        return checkedFolders;
    }

    public boolean isAllChecked() {
        int num = checkedStates.length;
        boolean allChecked = true;
        for (int i = 0; i < num; i++) {
            // Only type 0 and type 1 rows count; with none of them, or with an empty list, the
            // result is true.
            if (items.get(i).getType() == 0
                    || items.get(i).getType() == 1) {
                if (!checkedStates[i]) {
                    allChecked = false;
                    break;
                }
            }
        }
        return allChecked;
    }

    public boolean hasCheckedFolder() {
        boolean emptyFolder = true;
        boolean hasCheckedFolder = false;
        int num = checkedStates.length;
        for (int i = 0; i < num; i++) {
            // The result is true only if at least one type 1 row exists and every type 1 row is
            // checked. Checked then unchecked gives false at the second such row, and no type 1
            // rows also gives false.
            if (items.get(i).getType() != 0) {
                if (items.get(i).getType() == 1) {
                    emptyFolder = false;
                }
                if (items.get(i).getType() == 1) {
                    if (!checkedStates[i]) {
                        hasCheckedFolder = false;
                        break;
                    } else {
                        hasCheckedFolder = true;
                    }
                }
            }
        }
        return emptyFolder ? false : hasCheckedFolder;
    }

    public boolean hasSelectableItems() {
        boolean hasSelectableItems = false;
        int num = checkedStates.length;
        for (int i = 0; i < num; i++) {
            // True as soon as any type 0 or type 1 row exists, whether checked or not.
            if (items.get(i).getType() == 0
                    || items.get(i).getType() == 1) {
                hasSelectableItems = true;
                break;
            }
        }
        return hasSelectableItems;
    }


    public boolean hasVisibleFolder() {
        for (Bookmark item : items) {
            // Matches type 1 rows with order 0, whether checked or not.
            if (item.getOrder() == 0 && item.getType() == 1) {
                return true;
            }
        }
        return false;
    }

    public boolean hasCheckedVisibleItem() {
        int size = items.size();
        for (int i = 0; i < size; i++) {
            // All three conditions must hold on the same row: order 0, type 0 or 1, and a set
            // check flag.
            if ((items.get(i).getOrder() == 0)
                    && (items.get(i).getType() == 0 || items.get(i)
                    .getType() == 1) && checkedStates[i]) {
                return true;
            }
        }
        return false;
    }
}
