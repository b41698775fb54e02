package unnamed;

import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import com.qihoo.browser.activity.InfoFromPcActivity;
import com.qihoo.browser.component.update.models.InfoFromPCModel;
import com.qihoo.browser.component.update.models.PCMsg;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.Collections;
import java.util.Iterator;
import com.qihoo.browser.R;

/**
 * Handles a message-fetch response. Refresh mode 0 puts new items at the top and ends the
 * pull-to-refresh. Any other mode appends items and drives the "no older" footer.
 */
public class InfoFromPcFetchListener implements INetClientListener {

    final InfoFromPcActivity activity;
    final Context context;

    public InfoFromPcFetchListener(InfoFromPcActivity paramInfoFromPcActivity, Context paramContext) {
        this.activity = paramInfoFromPcActivity;
        this.context = paramContext;
    }

    public void onSuccess(String paramString, Object... paramVarArgs) {
        try {
            // Reset first so that a parse failure or empty result leaves the count at 0 rather
            // than the previous fetch's value.
            InfoFromPcActivity.setNewCount(activity, 0);
            Logger.d("InfoFromPcActivity", "all json string : " + paramString);
            InfoFromPCModel localInfoFromPCModel = InfoFromPcActivity.parseModel(activity, context, paramString);
            if ((localInfoFromPCModel != null) && (localInfoFromPCModel.getResult() != null)) {
                Logger.d("InfoFromPcActivity", "count : " + localInfoFromPCModel.getCount() + " ;result size : " + localInfoFromPCModel.getResult().size());
                // In mode 0, a server count larger than the returned page means the local copy is
                // dropped. Stored messages and the on-screen list are both cleared before the new
                // page is added.
                if ((InfoFromPcActivity.getRefreshMode(activity) == 0) && (localInfoFromPCModel.getCount() > localInfoFromPCModel.getResult().size())) {
                    Logger.d("InfoFromPcActivity", "too many data in service.we have to delete local all datas");
                    activity.localMessages = PcMsgStore.queryVisible(activity.getContentResolver());
                    if ((activity.localMessages != null) && (activity.localMessages.size() != 0)) {
                        PcMsgStore.deleteAll(activity, activity.localMessages);
                    }
                    activity.messageList.clear();
                    activity.adapter.notifyDataSetChanged();
                }
                if (InfoFromPcActivity.getRefreshMode(activity) == 0) {
                    // Reversed because each item is then inserted at index 0 below. For example,
                    // [a,b,c] becomes [c,b,a], and inserting c, then b, then a gives a,b,c at the
                    // top.
                    Collections.reverse(localInfoFromPCModel.getResult());
                }
                Logger.d("InfoFromPcActivity", "show data : ");
                activity.showMessages(localInfoFromPCModel.getResult());
                PcMsgStore.saveAll(activity, localInfoFromPCModel.getResult());
                // The new count is this page's size. It later picks the refresh delay in mode 0
                // and the end-of-data footer in other modes.
                InfoFromPcActivity.setNewCount(activity, localInfoFromPCModel.getResult().size());

                Iterator localIterator = localInfoFromPCModel.getResult().iterator();
                while (localIterator.hasNext()) {
                    PCMsg localPCMsg = (PCMsg) localIterator.next();
                    if (InfoFromPcActivity.getRefreshMode(activity) == 0) {
                        activity.messageList.add(0, localPCMsg);
                        // Only mode 0 records IDs as seen and clears the unread count;
                        // LoadLatestTask empties the seen set before each such fetch.
                        SeenIdSet.ids.add(localPCMsg.getId());
                        AppGlobals.getSharedManager().setUnreadCount(0);
                    } else {
                        activity.messageList.add(localPCMsg);
                    }
                }

                // At 1000 entries or more, the hint shows only while isTooManyHintShown is false
                // and the flag is set right after. onMessageLimitReached runs every time.
                if (activity.messageList != null && activity.messageList.size() >= 1000) {
                    if (!BrowserSettings.getInstance().isTooManyHintShown()){
                        InfoFromPcActivity.showTooManyHint(activity);
                        BrowserSettings.getInstance().setTooManyHintShown(true);
                    }
                    InfoFromPcActivity.onMessageLimitReached(activity);
                }
                activity.adapter.notifyDataSetChanged();
                Logger.d("InfoFromPcActivity", "update " + InfoFromPcActivity.getNewCount(activity) + " data");
            } else {
                // A null model or null result only shows a toast; the mode-specific completion
                // below still runs.
                ToastManager.getInstance().showShort(AppGlobals.appContext, activity.getResources().getString(R.string.pc_bind_no_result));
            }

            if (InfoFromPcActivity.getRefreshMode(activity) == 0) {
                AppGlobals.getSharedManager().setUnreadCount(0);
                // With no new items the refresh indicator stays 1000 ms before completing,
                // otherwise it completes at once. Handler() binds to the calling thread's looper.
                new Handler().postDelayed(new RefreshCompleteRunnable(this), InfoFromPcActivity.getNewCount(activity) == 0 ? 1000 : 0);
            } else {
                // An empty page outside mode 0 marks the end: the footer text changes and
                // no-more-data is set.
                if (InfoFromPcActivity.getNewCount(activity) == 0) {
                    InfoFromPcActivity.getFooterTextView(activity).setText(activity.getString(R.string.date_no_older));
                    InfoFromPcActivity.setNoMoreData(activity, Boolean.valueOf(true));
                }
                InfoFromPcActivity.setLoadMoreState(activity, 0);
            }
        } catch (Exception localException) {
            // Any exception, from parsing or storage, ends loading with an error tip. Changes
            // already made to the list before the throw remain.
            if (InfoFromPcActivity.getRefreshMode(activity) == 0) {
                new Handler().postDelayed(new ShowLoadErrorRunnable(this), 1000);
            } else {
                // 4 is View.INVISIBLE.
                InfoFromPcActivity.getLoadingView(activity).setVisibility(4);
                InfoFromPcActivity.setLoadMoreState(activity, 0);
                InfoFromPcActivity.showResultTip(activity, (LinearLayout) activity.findViewById(R.id.error), 0, 2);
            }
            localException.printStackTrace();
        }
    }

    public void onFailure(int paramInt, Object paramObject) {
        Logger.e("InfoFromPcActivity", "" + paramObject);
        // Network failure ends loading the same way as the exception path above.
        if (InfoFromPcActivity.getRefreshMode(activity) == 0) {
            new Handler().postDelayed(new ShowFailureRunnable(this), 1000);
        } else {
            InfoFromPcActivity.getLoadingView(activity).setVisibility(4);
            InfoFromPcActivity.showResultTip(activity, (LinearLayout) activity.findViewById(R.id.error), 0, 2);
        }
    }

    public void onFinish() {
    }
}
