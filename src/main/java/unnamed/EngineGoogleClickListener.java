/*
 * Handles a tap on the Google row. It records engine code 4 on the dialog, reports it to the
 * callback, logs two statistics and closes the dialog.
 */
package unnamed;

import android.view.View;

class EngineGoogleClickListener implements View.OnClickListener {
    final SearchEngineDialog dialog;

    EngineGoogleClickListener(SearchEngineDialog searchEngineDialog) {
        this.dialog = searchEngineDialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.selectedEngine = 4;
        this.dialog.notifySelection(this.dialog.selectedEngine);
        // Must come after selectedEngine is set, because chooseEngine saves that field when the
        // tapped row differs from the current one.
        SearchEngineDialog.chooseEngineFor(this.dialog, this.dialog.viewGoogle);
        UmengEventManager.getInstance().onEvent(this.dialog.context, "SearchUrlbar_SearchEngine_doSearchGoogle");
        DottingRecorder.recordKey(StatKeys.URL_BAR.key("012"));
        this.dialog.dismiss();
    }
}
