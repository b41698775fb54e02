/*
 * Scrolls the fragment's list to the app whose id is pendingSelectAppId; it is posted from
 * onResume with a delay.
 */
package unnamed;

import com.qihoo.browser.freetraffic.models.TaskAppItem;

class SelectItemRunnable implements Runnable {
    final OpenedTaskFragment outer;

    SelectItemRunnable(OpenedTaskFragment fragment) {
        outer = fragment;
    }

    @Override
    public void run() {
        if (outer.pendingSelectAppId > -1) {
            int size = outer.taskList.size();
            int i;
            // Linear search of taskList; i ends equal to size when no app matches.
            for (i = 0; i < size; i++) {
                final TaskAppItem app = outer.taskList.get(i);
                if (app.getAppid() == outer.pendingSelectAppId) {
                    break;
                }
            }
            if (i < size) {
                if (outer.listView != null) {
                    // i + 1 matches the one-row offset that onItemClick subtracts.
                    outer.listView.setSelection(i + 1);
                    Logger.error("OpenedTaskFragment", "getSelectItemPos-->" + outer.listView.getSelectedItemPosition() + "   " +
                            outer.listView.getFirstVisiblePosition() + "    " + i);
                    // The pending id is cleared only once the first visible position equals i;
                    // otherwise it stays for the next resume.
                    if (outer.listView.getFirstVisiblePosition() == i) {
                        outer.pendingSelectAppId = -1;
                    }
                }
                return;
            }

            // An id that is not in taskList is cleared so later resumes stop searching for it.
            outer.pendingSelectAppId = -1;
        }
    }
}
