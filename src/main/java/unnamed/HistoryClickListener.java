/*
 * Dispatches clicks on the history screen's buttons by view id. The back button either navigates
 * back or toggles select-all, the action button enters edit mode, the delete button either checks
 * every row or asks to delete the checked ones, and the bottom button opens a confirm dialog for
 * clearing all history. All state lives in the activity and its adapter, which are reached through
 * static accessors. Each branch therefore reads the adapter's current state before it changes any
 * button.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.R;

public class HistoryClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
        switch(v.getId()) {
        	case R.id.back_button_2:
                {
                    // The tag decides the button's role. The tag "back" means plain back
                    // navigation, and any other tag, including null, makes the button the
                    // select-all toggle.
                    if("back".equals((String)v.getTag())) {
                        activity.onBackPressed();
                        return;
                    }
                    // Toggles select-all; the button label then shows the new state.
                    HistoryActivity.getAdapter(activity).setAllChecked(!HistoryActivity.checkAllSelected(activity));
                    // Redraws the rows so their checkboxes show the new checked state.
                    HistoryActivity.getAdapter(activity).notifyDataSetChanged();
                    // Delete stays disabled while no row is checked.
                    HistoryActivity.getDeleteButton(activity).setEnabled(HistoryActivity.getAdapter(activity).getSelectedCount() > 0);
                    // The label follows isAllSelected after the toggle. For example, checking all
                    // 5 of 5 rows passes true, and unchecking them passes false.
                    if(!HistoryActivity.getAdapter(activity).isAllSelected()) {
                        HistoryActivity.updateBackButtonText(activity, false);
                    } else {
                        HistoryActivity.updateBackButtonText(activity, true);
                    }
                    break;
                }
        	case R.id.action_button_2:
                {
                    activity.enterEditMode();
                    break;
                }
        	case R.id.delete_button_2:
        		{
        			// The delete button doubles as select-all. While its text equals the
        			// bookmark_select_all string, a click checks every row. With any other text,
        			// the click asks for confirmation before deleting the checked rows.
        			if(HistoryActivity.getDeleteButton(activity).getText().toString().equals(activity.getString(R.string.bookmark_select_all))) {
            			HistoryActivity.getAdapter(activity).setAllChecked(true);
            			HistoryActivity.getAdapter(activity).notifyDataSetChanged();
            			HistoryActivity.getDeleteButton(activity).setEnabled(HistoryActivity.getAdapter(activity).getSelectedCount() > 0);
            			
            		} else {
            			HistoryActivity.confirmDeleteSelected(activity);
            		}
        			break;
        		}
        	case R.id.bottom_button:
				{
                    // Only opens an option dialog with the delete-all and cancel labels and the
                    // cancel_delete_history message; no rows are deleted in this method.
                    DialogUtil.showOptionDialog(activity, null, 1, R.string.history_delete_all, R.string.cancel, activity.getString(R.string.cancel_delete_history), null);
                    break;
				}
			default:
				break;
        }
    }
}
