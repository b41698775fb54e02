package unnamed;

import android.view.View;

/**
 * Adapter side of IphoneTreeView: the expanded state of each group and the pinned header's
 * state and look for a group and child.
 */
public interface TreeAdapter {
    public int getGroupState(int groupPosition);
    public void setGroupState(int groupPosition, int state);
    public int getHeaderState(int groupPosition, int childPosition);
    public void setHeaderAlpha(View header, int groupPosition, int childPosition, int alpha);
}
