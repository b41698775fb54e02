/*
 * Handles a tap on the Baidu row. It records engine code 2 on the dialog, reports it, logs two
 * statistics and closes the dialog.
 */
package unnamed;

import android.view.View;

class EngineBaiduClickListener implements View.OnClickListener {
    final SearchEngineDialog dialog;

    EngineBaiduClickListener(SearchEngineDialog searchEngineDialog) {
        this.dialog = searchEngineDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedEngine = 2;
        this.dialog.notifySelection(this.dialog.selectedEngine);
        // Must come after selectedEngine is set, because chooseEngine saves that field when the
        // tapped row differs from the current one.
        SearchEngineDialog.chooseEngineFor(this.dialog, this.dialog.viewBaidu);
        UmengEventManager.getInstance().onEvent(this.dialog.context, "SearchUrlbar_SearchEngine_doSearchBaidu");
        DottingRecorder.recordKey(StatKeys.URL_BAR.key("010"));
        this.dialog.dismiss();
    }
}
