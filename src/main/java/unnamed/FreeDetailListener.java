/*
 * Handles the network callbacks for a detail request of a FreeDetailItemActivity. The activity
 * runs in one of two modes, read through isConsumeMode: traffic consumption details or monthly fee
 * details. onFinish hides the activity's progress dialog, and onFailure logs the error and shows a
 * network-error toast. onSuccess parses the body with FreeConsumeParser into the model for the
 * current mode, then fills the activity's shared adapter and list view or opens a failure dialog.
 * The mode is read from the activity at each step, so the same flag picks both the parser and the
 * result branch.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.FreeDetailItemActivity;
import com.qihoo.browser.freetraffic.models.FreeConsumeListModel;
import com.qihoo.browser.freetraffic.models.FreeDetailListModel;
import com.qihoo.volley.net.listener.INetClientListener;
import com.qihoo.browser.R;

/**
 * 流量费用明细和流量消耗详情监听
 */
public class FreeDetailListener implements INetClientListener {

    final FreeDetailItemActivity activity;

    public FreeDetailListener(final FreeDetailItemActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFinish() {
        // The dialog is fetched again for each check; nothing happens when there is no dialog or
        // it is already hidden.
        if (null != FreeDetailItemActivity.getProgressDialog(activity) && FreeDetailItemActivity.getProgressDialog(activity).isShowing()) {
            FreeDetailItemActivity.getProgressDialog(activity).dismiss();
        }
    }

    @Override
    public void onFailure(int errorCode, Object errorMsg) {
        // The two modes differ only in their log text. Both write to logcat and to the freetraffic
        // file log, then show the same network-error toast.
        if (FreeDetailItemActivity.isConsumeMode(activity)) {//流量消耗详情
            Logger.d("FreeDetailItemActivity",
                    "requestFreeConsumeDetailInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg);
            FileLog.appendTypedLog(LogType.freetraffic, "requestFreeConsumeDetailInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg, null);
        } else {//流量费用明细
            Logger.d("FreeDetailItemActivity",
                    "requestFreeMonthDetailInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg);
            FileLog.appendTypedLog(LogType.freetraffic, "requestFreeMonthDetailInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg, null);
        }
        ToastManager.getInstance().showLong(activity, R.string.freetraffic_net_error);
    }

    @Override
    public void onSuccess(String content, Object... objects) {
        // Only the model for the current mode gets filled; the other one stays null for the rest
        // of the callback.
        FreeConsumeListModel model = null;
        FreeDetailListModel listModel = null;

        if (FreeDetailItemActivity.isConsumeMode(activity)) {//流量消耗详情回调
            Logger.d("FreeDetailItemActivity", "requestFreeConsumeDetailInfo content : " + content);
            FileLog.appendTypedLog(LogType.freetraffic, "content : " + content, null);
        } else {//流量费用明细回调
            Logger.d("FreeDetailItemActivity", "requestFreeMonthDetailInfo content : " + content);
            FileLog.appendTypedLog(LogType.freetraffic, "content : " + content, null);
        }

        // An empty or null body is reported as incorrect data, and nothing is parsed or shown in
        // the list.
        if (TextUtils.isEmpty(content)) {
            ToastManager.getInstance().showLong(activity, R.string.freetraffic_incorrect_data);
        } else {
            // The adapter learns the mode before parsing, so it is updated even if the result
            // turns out to hold no items.
            FreeDetailItemActivity.getAdapter(activity).setConsumeMode(FreeDetailItemActivity.isConsumeMode(activity));
            if (FreeDetailItemActivity.isConsumeMode(activity)) {//流量消耗详情
                model = FreeConsumeParser.parseConsumeList(activity, content);
            } else {//流量费用明细
                listModel = FreeConsumeParser.parseDetailList(activity, content);
            }
            // Any exception thrown while the codes are compared or the views are filled is only
            // logged, so the callback still returns normally.
            try {
                if (FreeDetailItemActivity.isConsumeMode(activity)) { //流量消耗详情回调
                    // Code 0 with a non-empty list sets the items, attaches the adapter to the
                    // list view and notifies it. Code 0 with a missing or empty list puts the
                    // empty message in the date view instead.
                    if (null != model && 0 == Integer.valueOf(model.getCode())) {
                        if (null != model && null != model.getContent() &&
                                null != model.getContent().getList() &&
                                0 != model.getContent().getList().size()) {
                            FreeDetailItemActivity.getAdapter(activity).setConsumeItems(model.getContent().getList());
                            FreeDetailItemActivity.getListView(activity).setAdapter(FreeDetailItemActivity.getAdapter(activity));
                            FreeDetailItemActivity.getAdapter(activity).notifyDataSetChanged();
                        } else {
                            FreeDetailItemActivity.getDateView(activity).setText(R.string.freetraffic_empty_message);
                        }
                    } else if (null != model && -18 == Integer.valueOf(model.getCode())) {
                        FreeDetailItemActivity.showMonthFailDialog(activity);
                    } else if (null != model && -26 == Integer.valueOf(model.getCode())) {
                        FreeDetailItemActivity.showConsumeFailDialog(activity);
                    }
                } else {//流量费用明细回调
                    // Uses the same code handling as the consumption branch, but the list goes to
                    // the adapter through setDetailItems.
                    if (null != listModel && 0 == Integer.valueOf(listModel.getCode())) {
                        if (null != listModel && null != listModel.getContent() &&
                                null != listModel.getContent().getList() &&
                                0 != listModel.getContent().getList().size()) {
                            FreeDetailItemActivity.getAdapter(activity).setDetailItems(listModel.getContent().getList());
                            FreeDetailItemActivity.getListView(activity).setAdapter(FreeDetailItemActivity.getAdapter(activity));
                            FreeDetailItemActivity.getAdapter(activity).notifyDataSetChanged();
                        } else {
                            FreeDetailItemActivity.getDateView(activity).setText(R.string.freetraffic_empty_message);
                        }
                    } else if (null != listModel && -18 == Integer.valueOf(listModel.getCode())) {
                        FreeDetailItemActivity.showMonthFailDialog(activity);
                    } else if (null != listModel && -26 == Integer.valueOf(listModel.getCode())) {
                        FreeDetailItemActivity.showConsumeFailDialog(activity);
                    }
                }
            } catch (Exception e) {
                Logger.e("FreeDetailItemActivity", e.getMessage());
            }
        }
    }
}
