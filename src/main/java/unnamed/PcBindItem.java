/*
 * Holds one bound PC: its mid key, its display name, and whether an unbind request for it is in
 * progress.
 */
package unnamed;

import com.qihoo.browser.activity.PCBindManagementActivity;

public class PcBindItem {
    private final PCBindManagementActivity activity;
    public String mid;
    public String pcName;
    boolean unbinding;

    public PcBindItem(PCBindManagementActivity activity) {
        this.activity = activity;
    }
}
