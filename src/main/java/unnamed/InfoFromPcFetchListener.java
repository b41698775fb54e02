/*
 * Applies a message fetch answer to InfoFromPcActivity, branching on activity.loadMode: 0 puts the
 * batch at the top and ends a pull-to-refresh, while other values append it below and drive the
 * footer. Parsed results are saved through PcMsgStore.saveAll and added to activity.messages
 * before the adapter is notified. itemCount, the batch size, is shared with the posted
 * RefreshCompleteRunnable. Failures post ShowLoadErrorRunnable or show the error popup at once.
 */
package unnamed;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.component.update.models.InfoFromPCModel;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.Collections;
import com.qihoo.browser.R;

public class InfoFromPcFetchListener implements INetClientListener {

    final InfoFromPcActivity activity;
    final Context context;

    public InfoFromPcFetchListener(InfoFromPcActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    public void onSuccess(String response, Object... extra) {
        try {
            // Reset first, so a null model or a failure leaves 0, which later picks the 1000 ms
            // refresh delay or the no-older footer.
            activity.itemCount = 0;
            Logger.d("InfoFromPcActivity", "all json string : " + response);
            InfoFromPCModel model = activity.parseInfoModel(context, response);
            if ((model != null) && (model.getResult() != null)) {
                Logger.d("InfoFromPcActivity", "count : " + model.getCount() + " ;result size : " + model.getResult().size());
                // When the server reports more messages than it returned (count 120, 50 results),
                // mode 0 deletes every visible stored message and empties the list, so only the 50
                // new ones remain.
                if ((activity.loadMode == 0) && (model.getCount() > model.getResult().size())) {
                    Logger.d("InfoFromPcActivity", "too many data in service.we have to delete local all datas");
                    activity.pendingMessages = PcMsgStore.queryVisible(activity.getContentResolver());
                    if ((activity.pendingMessages != null) && (activity.pendingMessages.size() != 0)) {
                        PcMsgStore.deleteAll(activity, activity.pendingMessages);
                    }
                    activity.messages.clear();
                    activity.adapter.notifyDataSetChanged();
                }
                // Reversal plus insertion at index 0 keeps the server order: results [a,b,c]
                // become [c,b,a], and adding each at the top gives a,b,c above the old items.
                if (activity.loadMode == 0) {
                    Collections.reverse(model.getResult());
                }
                Logger.d("InfoFromPcActivity", "show data : ");
                activity.logMessages(model.getResult());
                PcMsgStore.saveAll(activity, model.getResult());
                activity.itemCount = model.getResult().size();

                for (PCMsg message : model.getResult()) {
                    if (activity.loadMode == 0) {
                        activity.messages.add(0, message);
                        // SeenIdSet collects the ids of this mode-0 batch; LoadLatestTask clears
                        // it before each latest fetch.
                        SeenIdSet.ids.add(message.getId());
                        AppGlobals.getSharedManager().setUnreadCount(0);
                    } else {
                        activity.messages.add(message);
                    }
                }

                // At 1000 or more shown messages the delete-all dialog opens only while
                // isTooManyHintShown() is false, and that flag is then set; reloadLocalMessages
                // runs every time.
                if (activity.messages != null && activity.messages.size() >= 1000) {
                    if (!BrowserSettings.getInstance().isTooManyHintShown()){
                        activity.showDeleteAllDialog();
                        BrowserSettings.getInstance().setTooManyHintShown(true);
                    }
                    activity.reloadLocalMessages();
                }
                activity.adapter.notifyDataSetChanged();
                Logger.d("InfoFromPcActivity", "update " + activity.itemCount + " data");
            } else {
                ToastManager.getInstance().showShort(AppGlobals.appContext, activity.getResources().getString(R.string.pc_bind_no_result));
            }

            if (activity.loadMode == 0) {
                AppGlobals.getSharedManager().setUnreadCount(0);
                // The delay is 1000 ms when nothing arrived and 0 otherwise, before
                // RefreshCompleteRunnable ends the refresh.
                new Handler().postDelayed(new RefreshCompleteRunnable(this), activity.itemCount == 0 ? 1000 : 0);
            } else {
                // An empty older page marks the end: the footer text changes and loadFinished is
                // set.
                if (activity.itemCount == 0) {
                    activity.footerText.setText(activity.getString(R.string.date_no_older));
                    activity.loadFinished = true;
                }
                activity.loadingState = 0;
            }
        } catch (Exception e) {
            if (activity.loadMode == 0) {
                new Handler().postDelayed(new ShowLoadErrorRunnable(this), 1000);
            } else {
                activity.footerText.setVisibility(View.INVISIBLE);
                activity.loadingState = 0;
                activity.showPopupWindow((LinearLayout) activity.findViewById(R.id.error), 0, 2);
            }
            e.printStackTrace();
        }
    }

    public void onFailure(int errorCode, Object error) {
        Logger.e("InfoFromPcActivity", "" + error);
        if (activity.loadMode == 0) {
            new Handler().postDelayed(new ShowLoadErrorRunnable(this), 1000);
        } else {
            activity.footerText.setVisibility(View.INVISIBLE);
            activity.loadingState = 0;
            activity.showPopupWindow((LinearLayout) activity.findViewById(R.id.error), 0, 2);
        }
    }

    public void onFinish() {
    }
}
