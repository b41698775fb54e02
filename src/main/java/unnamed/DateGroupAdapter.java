/*
 * Feeds an expandable list of bookmarks sorted by creation day into three fixed buckets: today,
 * yesterday and earlier. addItem fills the per-day lists and their parallel check flags.
 * notifyDataSetChanged then rebuilds the visible lists from the non-empty buckets only, and every
 * position-based getter, row binding and selection query reads those visible lists. In edit mode
 * each child row shows a checkbox that slides in or out through SlideAnimation, which reports its
 * end back through the childPanelOpen and childPanelClosed flags.
 */
package unnamed;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import com.qihoo.browser.R;

public class DateGroupAdapter extends BaseExpandableListAdapter implements TreeAdapter {
    /**
     * Indexed by day bucket (0 today, 1 yesterday, 2 earlier); the constructor creates all three
     * lists and nothing removes them.
     */
    private ArrayList<ArrayList<Bookmark>> allGroups;
    /**
     * Parallel to allGroups, holding one check flag per bookmark at the same indices.
     */
    private ArrayList<ArrayList<Boolean>> allCheckStates;
    private ArrayList<String> groupNames;
    private boolean editable;
    private int imageWidth;
    private int imageHeight;
    private boolean nightMode;
    /**
     * Holds the non-empty buckets as rebuilt by notifyDataSetChanged; group positions seen by the
     * list index into this, not into allGroups.
     */
    private ArrayList<ArrayList<Bookmark>> visibleGroups;
    private ArrayList<String> visibleGroupNames;
    private View.OnClickListener itemClickListener;
    private Calendar calendar;
    boolean checkedFlag;
    /**
     * Holds the same inner lists as allCheckStates for the visible groups, so changing a flag here
     * also changes it in the full list.
     */
    ArrayList<ArrayList<Boolean>> checkedStates;

    /**
     * These flags record how the last checkbox slide ended. SlideAnimation sets them and
     * getChildView reads them to decide whether a row still has to animate.
     */
    boolean childPanelOpen;
    boolean childPanelClosed;

    public DateGroupAdapter(Context context) {
        allGroups = new ArrayList<ArrayList<Bookmark>>(3);
        allCheckStates = new ArrayList<ArrayList<Boolean>>();
        groupNames = new ArrayList<String>(3);
        editable = false;

        visibleGroups = new ArrayList<ArrayList<Bookmark>>();
        checkedStates = new ArrayList<ArrayList<Boolean>>();
        visibleGroupNames = new ArrayList<String>();

        // Starting closed means rows bound before edit mode is ever entered get their checkbox
        // hidden at once, without a slide.
        childPanelClosed = true;

        itemClickListener = new ToggleClickListener(this);

        Resources resources = context.getResources();
        imageWidth = (int) resources.getDimension(R.dimen.bookmark_cover_width);
        // Covers are decoded to a square whose side is the cover width.
        imageHeight = imageWidth;

        calendar = Calendar.getInstance();

        // Day names are built by applying format patterns from string resources to now and to now
        // minus one day (86,400,000 ms). getGroupView later splits each name after its first two
        // characters into a title and a subtitle.
        groupNames.add(new SimpleDateFormat(context.getString(R.string.bookmark_date_today)).format(calendar.getTimeInMillis()));
        groupNames.add(new SimpleDateFormat(context.getString(R.string.bookmark_date_yesterday)).format(calendar.getTimeInMillis() - 24 * 60 * 60 * 1000));
        groupNames.add(context.getString(R.string.bookmark_date_earlier));
        // Creates the three buckets whose indices addItem relies on.
        for (int i = 0; i < 3; i++) {
            allGroups.add(new ArrayList<Bookmark>());
            allCheckStates.add(new ArrayList<Boolean>());
        }
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
    }

    public void addItem(Bookmark themeItem) {
        // Null items are ignored.
        if (themeItem == null) {
            return;
        }

        long createdAt = themeItem.getCreateTime();
        // The day gap is clamped to 0..2 to pick a bucket. For example, a gap of 5 lands in bucket
        // 2 (earlier), and any negative gap is treated as today.
        long dateDiff = TimeFormatter.daysBetween(calendar.getTimeInMillis(), createdAt);
        if (dateDiff > 2) {
            dateDiff = 2;
        }
        if (dateDiff < 0) {
            dateDiff = 0;
        }
        allGroups.get((int) dateDiff).add(themeItem);
        // Adding the flag together with the bookmark keeps the two lists index-aligned.
        allCheckStates.get((int) dateDiff).add(false);
    }

    @Override
    public int getGroupCount() {
        return visibleGroupNames == null ? 0 : visibleGroupNames.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Both -1 and positions past the visible groups report zero children instead of throwing.
        return groupPosition == -1 || groupPosition >= visibleGroups.size() ? 0 : visibleGroups.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getGroupName(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getBookmark(groupPosition, childPosition);
    }

    public String getGroupName(int groupPosition) {
        return visibleGroupNames.get(groupPosition);
    }

    /**
     * Positions index the visible lists, so they match only the layout built by the last
     * notifyDataSetChanged.
     */
    public Bookmark getBookmark(int groupPosition, int childPosition) {
        return visibleGroups.get(groupPosition).get(childPosition);
    }

    public boolean isChildChecked(int groupPosition, int childPosition) {
        return checkedStates.get(groupPosition).get(childPosition);
    }

    public boolean isAllSelected() {
        // With no visible items both counts are 0, so this returns true.
        return getSelectedCount() >= getItemCount();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    /**
     * Ids are plain positions, and these shift whenever a bucket becomes visible or disappears.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        // A view without a tag was not built here, so a new header is inflated.
        if (convertView == null || convertView.getTag() == null) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_group_header_item, null);

            holder = new GroupViewHolder();
            holder.headerBackground = view.findViewById(R.id.group_header);
            holder.titleText = (TextView) view.findViewById(R.id.header_title_text);
            holder.subtitleText = (TextView) view.findViewById(R.id.header_subtitle_text);
            view.setTag(holder);
            convertView = view;
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The first two characters of the group name become the title. The rest becomes the
        // subtitle, which is hidden when it is empty.
        holder.titleText.setText(visibleGroupNames.get(groupPosition).substring(0, 2));

        String temp = visibleGroupNames.get(groupPosition).substring(2);
        holder.subtitleText.setText(temp);
        holder.subtitleText.setVisibility(temp == null || temp.length() <= 0 ? View.GONE : View.VISIBLE);

        if (nightMode) {
            holder.headerBackground.setBackgroundResource(R.drawable.favorite_item_top_panel_night_bg);
        } else {
            holder.headerBackground.setBackgroundResource(R.drawable.favorite_item_top_panel_day_bg);
        }
        return convertView;
    }

    /**
     * Sets the checkbox's left margin to favorite_margin so it sits inside the row. When animated,
     * SlideAnimation reaches the same margin over 200 ms.
     */
    private void setCheckBoxShown(View view, final boolean needAnimation) {
        if (needAnimation) {
            view.startAnimation(new SlideAnimation(this, view, true));
        } else {
            int contentRightMargin = view.getResources().getDimensionPixelSize(R.dimen.favorite_margin);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(contentRightMargin, params.topMargin, params.rightMargin, params.bottomMargin);
            view.setLayoutParams(params);
        }
    }

    private void hideCheckBox(View view, final boolean needAnimation) {
        if (needAnimation) {
            view.startAnimation(new SlideAnimation(this, view, false));
        } else {
            // measure(0, 0) measures with unspecified size, which gives the checkbox's natural
            // width. A left margin of minus that width pushes the checkbox out of the row to the
            // left.
            view.measure(0, 0);
            int contentLeftMargin = -view.getMeasuredWidth();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view.getLayoutParams();
            params.setMargins(contentLeftMargin, params.topMargin, params.rightMargin, params.bottomMargin);

            view.setLayoutParams(params);
        }
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        Bookmark themeItem = getBookmark(groupPosition, childPosition);

        ChildViewHolder holder;

        if (convertView == null || convertView.getTag() == null) {
            LinearLayout rootLayout = (LinearLayout) LayoutInflater.from(parent.getContext()).inflate(R.layout.bookmark_child_item, null);

            holder = new ChildViewHolder();
            holder.container = rootLayout.findViewById(R.id.item_container);
            holder.checkBox = (ToggleButton) rootLayout.findViewById(R.id.multi_select_cb);
            holder.cover = (ImageView) rootLayout.findViewById(R.id.cover);
            holder.urlText = (TextView) rootLayout.findViewById(R.id.title_url);
            holder.titleText = (TextView) rootLayout.findViewById(R.id.title_page);
            holder.contentArea = rootLayout.findViewById(R.id.content_area);
            holder.badge = (ImageView) rootLayout.findViewById(R.id.multi_select_badge);

            rootLayout.setTag(holder);
            convertView = rootLayout;
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        String title = themeItem.getTitle();
        // A blank or whitespace-only title falls back to the URL.
        if (title == null || title.trim().length() <= 0) {
            title = themeItem.getUrl();
        }

        holder.titleText.setText(title);
        holder.urlText.setText(StringUtils.simplifyUrl(themeItem.getUrl()));

        byte[] data = themeItem.getIcon();
        if (data != null) {
            // Icon bytes are decoded down to about the cover size on every bind; rows without icon
            // bytes show the default cover.
            Bitmap thumbnail = SampledBitmapDecoder.decodeSampledBitmap(data, 0, data.length, imageWidth, imageHeight);
            holder.cover.setImageBitmap(thumbnail);
        } else {
            holder.cover.setImageResource(R.drawable.default_cover);
        }

        holder.checkBox.setTag(new ChildTag(this, groupPosition, childPosition));
        holder.checkBox.setFocusable(editable);

        // While editing, checkboxes slide in until a slide-in animation finishes and sets
        // childPanelOpen; rows bound after that just place the checkbox. Leaving edit mode works
        // the same way through childPanelClosed, so rows bound during a slide also animate.
        if (editable) {
            if (!childPanelOpen) {
                setCheckBoxShown(holder.checkBox, true);
            } else {
                setCheckBoxShown(holder.checkBox, false);
            }
        } else {
            if (!childPanelClosed) {
                hideCheckBox(holder.checkBox, true);
            } else {
                hideCheckBox(holder.checkBox, false);
            }
        }

        if (nightMode) {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_night);
            holder.container.setBackgroundResource(R.drawable.history_list_item_night_bg);
        } else {
            holder.checkBox.setButtonDrawable(R.drawable.checkbox_day);
            holder.container.setBackgroundResource(R.drawable.history_list_item_day_bg);
        }

        holder.checkBox.setVisibility(View.VISIBLE);
        holder.checkBox.setChecked(isChildChecked(groupPosition, childPosition));

        holder.checkBox.setOnCheckedChangeListener(null);

        // The last argument, childPosition + 1, is what the list's child-click listener receives
        // as the row id.
        holder.checkBox.setOnClickListener(new ChildClickListener(this, (ExpandableListView) parent, groupPosition, childPosition, childPosition + 1));
        holder.checkBox.setOnCheckedChangeListener(new DateGroupCheckListener(this));
        // The content area and the cover carry the checkbox as their tag so ToggleClickListener
        // can click it. Outside edit mode they have no listener and are not clickable.
        holder.contentArea.setTag(holder.checkBox);
        holder.contentArea.setOnClickListener(editable ? itemClickListener : null);
        holder.contentArea.setClickable(editable);
        holder.cover.setTag(holder.checkBox);
        holder.cover.setOnClickListener(editable ? itemClickListener : null);
        holder.cover.setClickable(editable);
        holder.badge.setVisibility(View.GONE);

        // Storing the positions under resource keys lets other code find the row's place from the
        // view alone.
        convertView.setTag(R.id.bookmark_group_position, groupPosition);
        convertView.setTag(R.id.bookmark_child_position, childPosition);
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    /**
     * Empties the buckets in place. The visible lists are cleared as well, so the counts read 0
     * right away.
     */
    public void clearAll() {
        for (int j = 0, size = allGroups.size(); j < size; ++j) {
            ArrayList<Bookmark> group = allGroups.get(j);
            if (group != null) {
                group.clear();
            }
        }

        for (int i = 0, childrenCount = allCheckStates.size(); i < childrenCount; i++) {
            ArrayList<Boolean> checkStates = allCheckStates.get(i);
            if (checkStates != null) {
                checkStates.clear();
            }
        }

        visibleGroups.clear();
        visibleGroupNames.clear();
        checkedStates.clear();
    }

    public int getItemCount() {
        int count = 0;
        if (visibleGroups != null) {
            for (int j = 0, size = visibleGroups.size(); j < size; ++j) {
                ArrayList<Bookmark> group = visibleGroups.get(j);
                count += (group == null ? 0 : group.size());
            }
        }
        return count;
    }

    /**
     * Sets every flag in the visible groups only. Items added since the last notify to a bucket
     * that was empty at that time are not reached.
     */
    public void setAllChecked(boolean checked) {
        for (int i = 0, groupCount = checkedStates.size(); i < groupCount; i++) {
            ArrayList<Boolean> childrenState = checkedStates.get(i);
            if (childrenState != null) {
                for (int j = 0, childCount = childrenState.size(); j < childCount; j++) {
                    childrenState.set(j, checked);
                }
            }
        }
    }

    public boolean isCheckedFlag() {
        return checkedFlag;
    }

    /**
     * Builds a clause from the checked visible bookmarks. For example, checked ids 3 and 7 give
     * "_id in (3,7)" once the trailing comma is dropped. With nothing checked the result is the
     * empty string.
     */
    public String getSelectedIdsClause() {
        StringBuilder buffer = new StringBuilder();

        for (int i = 0, groupCount = visibleGroups.size(); i < groupCount; i++) {
            ArrayList<Bookmark> group = visibleGroups.get(i);
            for (int j = 0, childCount = group.size(); j < childCount; j++) {
                if (checkedStates.get(i).get(j)) {
                    buffer.append(group.get(j).getId() + ",");
                }
            }
        }

        String temp = "";
        if (buffer.length() != 0) {
            temp = buffer.deleteCharAt(buffer.length() - 1).insert(0, "_id in (").append(")").toString();
        }
        return temp;
    }

    public void setEditable(boolean state) {
        editable = state;
    }

    public boolean isEditable() {
        return editable;
    }

    @Override
    public void notifyDataSetChanged() {
        // Each non-empty bucket contributes its list, its name and its flag list, in bucket order,
        // so data holding only older bookmarks yields one group at position 0. The lists are
        // shared, not copied.
        visibleGroups.clear();
        visibleGroupNames.clear();
        checkedStates.clear();

        for (int i = 0, groupCount = allGroups.size(); i < groupCount; i++) {
            ArrayList<Bookmark> group = allGroups.get(i);
            if (group != null && group.size() != 0) {
                visibleGroups.add(group);
                visibleGroupNames.add(groupNames.get(i));
                checkedStates.add(allCheckStates.get(i));
            }
        }

        super.notifyDataSetChanged();
    }

    public int getSelectedCount() {
        int counter = 0;
        for (int i = 0, groupCount = checkedStates.size(); i < groupCount; i++) {
            ArrayList<Boolean> childrenState = checkedStates.get(i);
            if (childrenState != null) {
                for (int j = 0, childCount = childrenState.size(); j < childCount; j++) {
                    counter = childrenState.get(j) ? counter + 1 : counter;
                }
            }
        }
        return counter;
    }

    @Override
    public int getHeaderState(int groupPosition, int childPosition) {
        // Returns 2 when childPosition is the group's last child, 0 when it is -2, and 1
        // otherwise. The last-child test runs first, so for a group with no children a
        // childPosition of -1 gives 2.
        return childPosition == getChildrenCount(groupPosition) - 1 ? 2 : childPosition == -2 ? 0 : 1;
    }

    @Override
    public void setHeaderAlpha(View view, int groupPosition, int childPosition, int alpha) {
        // Refills the pinned header's title and subtitle using the same two-character split as
        // getGroupView.
        TextView titleText = (TextView) view.findViewById(R.id.header_title_text);
        TextView subtitleText = (TextView) view.findViewById(R.id.header_subtitle_text);

        titleText.setText(visibleGroupNames.get(groupPosition).substring(0, 2));

        String temp = visibleGroupNames.get(groupPosition).substring(2);
        subtitleText.setText(temp);
        subtitleText.setVisibility(temp == null || temp.length() <= 0 ? View.GONE : View.VISIBLE);
    }

    @Override
    public int getGroupState(int groupPosition) {
        return 0;
    }

    @Override
    public void setGroupState(int groupPosition, int childPosition) {

    }
}
