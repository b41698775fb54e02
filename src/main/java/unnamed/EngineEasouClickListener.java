/*
 * Handles a tap on the Easou row. It records engine code 3 on the dialog, reports it, logs two
 * statistics and closes the dialog.
 */
package unnamed;

import android.view.View;

class EngineEasouClickListener implements View.OnClickListener {
    final SearchEngineDialog dialog;

    EngineEasouClickListener(SearchEngineDialog searchEngineDialog) {
        this.dialog = searchEngineDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedEngine = 3;
        this.dialog.notifySelection(this.dialog.selectedEngine);
        // Must come after selectedEngine is set, because chooseEngine saves that field when the
        // tapped row differs from the current one.
        SearchEngineDialog.chooseEngineFor(this.dialog, this.dialog.viewEasou);
        UmengEventManager.getInstance().onEvent(this.dialog.context, "SearchUrlbar_SearchEngine_doSearchEasou");
        DottingRecorder.recordKey(StatKeys.URL_BAR.key("011"));
        this.dialog.dismiss();
    }
}
