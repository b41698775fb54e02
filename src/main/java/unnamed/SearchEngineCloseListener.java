package unnamed;

import android.content.DialogInterface;

/**
 * Handler for the bottom button. It closes the dialog without changing the chosen engine.
 */
class SearchEngineCloseListener implements DialogInterface.OnClickListener {
    final SearchEngineDialog dialog;

    SearchEngineCloseListener(SearchEngineDialog searchEngineDialog) {
        this.dialog = searchEngineDialog;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int n) {
        this.dialog.dismiss();
    }
}
