/*
 * Handles a tap on the 360 row. It records engine code 1 on the dialog, reports it, logs two
 * statistics and closes the dialog.
 */
package unnamed;

import android.view.View;

class Engine360ClickListener implements View.OnClickListener {
    final SearchEngineDialog dialog;

    Engine360ClickListener(SearchEngineDialog searchEngineDialog) {
        this.dialog = searchEngineDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedEngine = 1;
        this.dialog.notifySelection(this.dialog.selectedEngine);
        // Must come after selectedEngine is set, because chooseEngine saves that field when the
        // tapped row differs from the current one.
        SearchEngineDialog.chooseEngineFor(this.dialog, this.dialog.view360);
        UmengEventManager.getInstance().onEvent(this.dialog.context, "SearchUrlbar_SearchEngine_doSearch360");
        DottingRecorder.recordKey(StatKeys.URL_BAR.key("009"));
        this.dialog.dismiss();
    }
}
