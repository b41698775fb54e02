package unnamed;

import android.view.View;
import android.view.ViewGroup;

/**
 * A list in sections, each a header row followed by its items; PinnedHeaderListView pins the
 * header of the section on top.
 */
public abstract class SectionedListAdapter extends BaseListAdapter {
    protected abstract int getSectionCount();

    protected abstract int getCountForSection(int section);

    protected abstract Object getItemInSection(int section, int index);

    public abstract View getSectionHeaderView(int section, View convertView, ViewGroup parent);

    protected abstract View getItemView(int section, int index, View convertView, ViewGroup parent);

    @Override
    public int getCount() {
        int count = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            count += getCountForSection(s) + 1;
        }
        return count;
    }

    /** The section the row at this position belongs to. */
    public int getSectionForPosition(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getCountForSection(s) + 1;
            if (position < end) {
                return s;
            }
            start = end;
        }
        return Math.max(0, getSectionCount() - 1);
    }

    /** -1 for the section's header row. */
    private int getIndexInSection(int position) {
        int start = 0;
        for (int s = 0; s < getSectionCount(); s++) {
            int end = start + getCountForSection(s) + 1;
            if (position < end) {
                return position - start - 1;
            }
            start = end;
        }
        return -1;
    }

    public boolean isSectionHeader(int position) {
        return getIndexInSection(position) == -1;
    }

    @Override
    public Object getItem(int position) {
        int index = getIndexInSection(position);
        return index == -1 ? null : getItemInSection(getSectionForPosition(position), index);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return isSectionHeader(position) ? pinnedHeaderType : 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return !isSectionHeader(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        int section = getSectionForPosition(position);
        int index = getIndexInSection(position);
        return index == -1 ? getSectionHeaderView(section, convertView, parent)
                : getItemView(section, index, convertView, parent);
    }
}
