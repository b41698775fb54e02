package unnamed;

import android.widget.BaseAdapter;

/** Adapter of the free Wi-Fi lists; pinnedHeaderType is the view type of a section header row. */
public abstract class BaseListAdapter extends BaseAdapter {
    public static final int pinnedHeaderType = 1;
}
