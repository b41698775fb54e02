/*
 * Handles clicks on the history footer. When the wrapper reports stored history, it logs two
 * analytics events and opens a notice dialog whose listener does the actual clearing.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.dialog.DialogUtil;

class HistoryClearClickListener implements View.OnClickListener {
    final SearchHistoryHolder holder;
    final SearchWrapper controller;

    HistoryClearClickListener(SearchHistoryHolder holder1, SearchWrapper controller1) {
        holder = holder1;
        controller = controller1;
    }

    @Override
    public void onClick(View view) {
        // hasHistory is set by SearchHistoryHolder.showClearHint and cleared by showNoHistory, so
        // clicks on an empty history do nothing.
        if (holder.controller.hasHistory) {
            DottingRecorder.report(ExtKeys.extKey1.withValue("018"));
            UmengEventManager.getInstance().onEvent(holder.controller.context, "SearchUrlbar_empty");
            DialogUtil.showNoticeDialog(holder.controller.context, new HistoryClearDialogListener(this));
        }
    }
}
