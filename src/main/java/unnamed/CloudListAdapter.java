package unnamed;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

/** The groups of CloudTabAndVisitActivity: one row per group, one row per page (its title). */
public class CloudListAdapter extends BaseExpandableListAdapter {
    private List<CloudTabGroup.Category> groups = new ArrayList<CloudTabGroup.Category>();
    private boolean nightMode;

    public void setGroups(List<CloudTabGroup.Category> groups) {
        this.groups = groups == null ? new ArrayList<CloudTabGroup.Category>() : groups;
    }

    public void setNightMode(boolean nightMode) {
        this.nightMode = nightMode;
        notifyDataSetChanged();
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<NamePair> items = groups.get(groupPosition).items;
        return items == null ? 0 : items.size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return groups.get(groupPosition).items.get(childPosition);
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
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        return bind(convertView, parent, groups.get(groupPosition).name, 48);
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
            ViewGroup parent) {
        NamePair item = (NamePair) getChild(groupPosition, childPosition);
        return bind(convertView, parent, item.name, 64);
    }

    private View bind(View convertView, ViewGroup parent, String text, int paddingLeft) {
        TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(parent.getContext());
        int pad = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12, parent.getResources().getDisplayMetrics());
        view.setPadding(paddingLeft, pad, pad, pad);
        view.setText(text);
        view.setTextColor(nightMode ? Color.GRAY : Color.BLACK);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
