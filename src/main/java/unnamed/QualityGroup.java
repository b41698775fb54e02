/*
 * Serializable list of alternative quality items with one selected index. select moves both the
 * STATUS_SELECTED mark and the index to the item whose key and URL match. The getters treat a null
 * or empty list as absent.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;

public class QualityGroup implements Serializable {

    private static final long serialVersionUID = 1L;
    private int selectedIndex;
    private ArrayList<QualityItem> items;

    public void select(QualityItem qualityitem) {
        if (items != null && qualityitem != null) {
            int i = 0;
            // One pass clears the old selection and marks the match. An item that is already
            // selected is only cleared, even if it matches, so selecting the current item again
            // leaves no item marked while selectedIndex keeps its old value. Matching ignores
            // case, and a list item with a null key or URL throws.
            for (QualityItem qualityitem1 : items) {
                if (qualityitem1.getStatus() == PlayStatus.STATUS_SELECTED) {
                    qualityitem1.setStatus(PlayStatus.STATUS_NOMAL);
                } else if (qualityitem1.getQualityKey().equalsIgnoreCase(qualityitem.getQualityKey()) && qualityitem1.getUrl().equalsIgnoreCase(qualityitem.getUrl())) {
                    qualityitem1.setStatus(PlayStatus.STATUS_SELECTED);
                    selectedIndex = i;
                }
                i++;
            }
        }
    }

    public QualityItem getSelected() {
        // A null list or an index at or past the end gives null instead of throwing.
        if (items != null && items.size() > selectedIndex)
            return items.get(selectedIndex);
        else
            return null;
    }

    public int getSelectedIndex() {
        return selectedIndex;
    }

    public ArrayList<QualityItem> getItems() {
        // An empty list is reported as null, so callers need only a null check.
        if (items != null && items.size() > 0)
            return items;
        else
            return null;
    }

    public int getCount() {
        if (items == null)
            return 0;
        else
            return items.size();
    }
}
