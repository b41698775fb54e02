package unnamed;

import android.graphics.Bitmap;

/**
 * The tab strip on the main screen (TabStrip, TabCenterContainer): one entry per tab, keyed by
 * the tab's hash id.
 */
public interface TabCenterView {
    void addTab(int id, int forceIndexToInsert, boolean isForeground);

    void removeTab(int id, boolean isSwitchingMode);

    void setActiveTab(int id);

    void setTabStatus(int id, int progress);

    void setActionListener(ActionListener listener);

    void setTabTitle(int id, String title);

    void setTabUrl(int id, String url);

    void setNoTraceState(boolean noTrace);

    void setTabFavIcon(int id, Bitmap favIcon);
}
