/*
 * Handles taps on the suggestion list's footer: it logs the tap, then opens a notice dialog and
 * leaves the clearing to the confirmation listener.
 */
package unnamed;

import android.view.View;

import com.qihoo.browser.dialog.DialogUtil;

class ClearClickListener implements View.OnClickListener {
    final SearchUrlBar searchBar;

    ClearClickListener(SearchUrlBar searchBar2) {
        searchBar = searchBar2;
    }

    @Override
    public void onClick(View v) {
        DottingRecorder.report(ExtKeys.extKey1.withValue("018"));
        UmengEventManager.getInstance().onEvent(searchBar.getContext(), "SearchUrlbar_empty");
        // Nothing is cleared here. The confirmation listener reaches the bar through this object's
        // searchBar field.
        DialogUtil.showNoticeDialog(searchBar.getContext(), new ClearConfirmListener(this));
    }
}
