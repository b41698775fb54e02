package unnamed;

import android.view.View;

import com.qihoo.browser.activity.HistoryActivity;
import com.qihoo.browser.dialog.DialogUtil;

/**
 * Routes taps on the history screen's header and bottom buttons. Any other view id falls through
 * to default and does nothing.
 */
public class HistoryClickListener implements View.OnClickListener {
    final HistoryActivity activity;

    public HistoryClickListener(HistoryActivity activity) {
    	this.activity = activity;
    }

    public void onClick(View v) {
        switch(v.getId()) {
        	case R.id.history1:
                {
                    // A "back" tag turns this header button into plain back navigation, which
                    // returns before the edit-mode update below.
                    if("back".equals((String)v.getTag())) {
                        activity.onBackPressed();
                        return;
                    }
                    // The adapter takes the activity's current edit-mode value, and select-all is
                    // then set to the opposite of that value.
                    HistoryActivity.getAdapter(activity).setEditMode(HistoryActivity.isEditMode(activity));
                    HistoryActivity.getAdapter(activity).notifyDataSetChanged();
                    // Delete stays disabled while the adapter reports zero rows.
                    HistoryActivity.getDeleteButton(activity).setEnabled(HistoryActivity.getAdapter(activity).getCount() > 0);
                    if(HistoryActivity.isEditMode(activity)) {
                        HistoryActivity.toggleSelectAll(activity, false);
                    } else {
                        HistoryActivity.toggleSelectAll(activity, true);
                    }
                    break;
                }
        	case R.id.history2:
                {
                    activity.refreshList();
                    break;
                }
        	case R.id.historybottom1:
        		{
        			// The label text decides the action. While it reads the select-all string,
        			// everything is selected; otherwise the checked rows are deleted.
        			if(HistoryActivity.getDeleteButton(activity).getText().toString().equals(activity.getString(R.string.bookmark_select_all))) {
            			activity.selectAll();
            			
            		} else {
            			HistoryActivity.deleteChecked(activity);
            		}
        			break;
        		}
        	case R.id.historybottom2:
				{
                    DialogUtil.a(activity, null, 2, R.string.history_delete_all, R.string.cancel, activity.getString(R.string.cancel_delete_history), null);
                    break;
				}
			default:
				break;
        }
    }
}
