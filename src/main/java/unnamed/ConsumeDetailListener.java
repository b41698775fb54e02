/*
 * Handles the response to the consume-detail request and fills the activity's expandable list.
 * With code 0 and a non-empty list, it stores the daily items and adds each one's usage to the
 * activity's running total. It also starts loading the detail for today's item and, unless the
 * screen shows last month, puts a summary row holding the uncounted traffic first. Codes -18 and
 * -26 open one of two activity dialogs instead, failures and empty bodies show a toast, and
 * onFinish closes the progress dialog.
 */
package unnamed;

import android.text.TextUtils;

import com.qihoo.browser.activity.FreeConsumeDetailActivity;
import com.qihoo.browser.freetraffic.models.FreeConsumeItemModel;
import com.qihoo.browser.freetraffic.models.FreeConsumeListModel;
import com.qihoo.volley.net.listener.INetClientListener;

import java.util.ArrayList;
import java.util.Date;
import com.qihoo.browser.R;

public class ConsumeDetailListener implements INetClientListener {
    final FreeConsumeDetailActivity activity;

    public ConsumeDetailListener(FreeConsumeDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(int errorCode, Object errorMsg) {
        CrashLogger.info("FreeConsumeDetailActivity", "requestFreeConsumeDetailInfo: errorCode: " + errorCode + "/errormsg: " + errorMsg);
        ToastManager.getInstance().showToast(activity, R.string.request_failed);
    }

    @Override
    public void onFinish() {
        CrashLogger.info("FreeConsumeDetailActivity", "requestFreeConsumeDetailInfo: onFinish(): ");
        // Both checks are needed because RequestTimeoutTask may already have dismissed the dialog.
        if (FreeConsumeDetailActivity.getProgressDialog(activity) != null && FreeConsumeDetailActivity.getProgressDialog(activity).isShowing()) {
            FreeConsumeDetailActivity.getProgressDialog(activity).dismiss();
        }
    }

    @Override
    public void onSuccess(String jsonStr, Object... objects) {
        CrashLogger.debug("FreeConsumeDetailActivity", jsonStr);
        if (TextUtils.isEmpty(jsonStr)) {
            ToastManager.getInstance().showToast(activity, R.string.cheats_request_error);
            return;
        }
        FreeConsumeListModel model = FreeConsumeParser.parseConsumeList(activity, jsonStr);

        // The code string is parsed as an integer; codes other than 0, -18 and -26 change nothing
        // here.
        if (model != null && Integer.valueOf(model.getCode()) == 0) {
            if (model.getContent() != null && model.getContent().getList() != null
                    && model.getContent().getList().size() != 0) {
                // The returned list itself becomes the activity's group list, so the summary row
                // added below lands in that same list.
                FreeConsumeDetailActivity.setGroupItems(activity, (ArrayList) model.getContent().getList());

                for (FreeConsumeItemModel itemModel : FreeConsumeDetailActivity.getGroupItems(activity)) {
                    CrashLogger.debug("FreeConsumeDetailActivity", model.toString());

                    String used = itemModel.getUsed();
                    CrashLogger.debug("FreeConsumeDetailActivity", "used" + used);
                    try {
                        // A non-numeric usage value is caught and adds nothing to the total.
                        long useTraffic = Long.parseLong(used);
                        FreeConsumeDetailActivity.addTotalConsumed(activity, useTraffic);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                    String currentDate = activity.dateFormat.format(new Date(System.currentTimeMillis()));
                    CrashLogger.debug("FreeConsumeDetailActivity", "当前时间"+currentDate + "||" + itemModel.getDate());
                    // Dates are compared as strings in the activity's dateFormat, so only an item
                    // whose date text matches today's formatted date triggers loadDayDetail.
                    if (currentDate.equals(itemModel.getDate())) {
                        CrashLogger.debug("FreeConsumeDetailActivity", "请求当天的");
                        activity.loadDayDetail(itemModel);
                    }
                }

                //未计入列表的消耗 = 已用流量 - 列表合计
                long usedTrafficTemp = 0;
                try {
                    // A missing or non-numeric used-traffic value leaves usedTrafficTemp at 0.
                    usedTrafficTemp = Long.parseLong(FreeConsumeDetailActivity.getUsedTraffic(activity));
                } catch (Exception e) {
                }
                long consumedTemp = 0;
                // The remainder is clamped at zero: used 500 with a list total of 350 gives 150,
                // while used 300 with a total of 350 gives 0, not -50.
                if (usedTrafficTemp > FreeConsumeDetailActivity.getTotalConsumed(activity)) {
                    consumedTemp = usedTrafficTemp - FreeConsumeDetailActivity.getTotalConsumed(activity);
                }
                CrashLogger.debug("tagz", "consumedTemp = " + consumedTemp + ", usedTrafficTemp = " + usedTrafficTemp + ", mConsumeCount" + FreeConsumeDetailActivity.getTotalConsumed(activity));
                FreeConsumeDetailActivity.getConsumeSummary(activity).setUsed(consumedTemp + "");
                
                // The summary row sits at index 0 only for the current month, which is why
                // ConsumeGroupExpandListener treats group 0 specially then.
                if (!FreeConsumeDetailActivity.isLastMonth(activity))
                    FreeConsumeDetailActivity.getGroupItems(activity).add(0, FreeConsumeDetailActivity.getConsumeSummary(activity));
                
            } else {
                // With an empty returned list, the activity's existing first group item takes the
                // whole used-traffic value.
                FreeConsumeDetailActivity.getGroupItems(activity).get(0).setUsed(FreeConsumeDetailActivity.getUsedTraffic(activity));
            }

            FreeConsumeDetailActivity.getListAdapter(activity).setItems(FreeConsumeDetailActivity.getGroupItems(activity));
            FreeConsumeDetailActivity.getListView(activity).setAdapter(FreeConsumeDetailActivity.getListAdapter(activity));
            FreeConsumeDetailActivity.getListAdapter(activity).notifyDataSetChanged();
            
        } else if (model != null && -18 == Integer.valueOf(model.getCode())) {
            FreeConsumeDetailActivity.invokeConfirmDialog(activity);

        } else if (model != null && -26 == Integer.valueOf(model.getCode())) {
            FreeConsumeDetailActivity.invokeAlternateDialog(activity);
        }
    }
}
