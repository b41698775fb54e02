/*
 * Runs when the clear dialog is confirmed: it deletes stored entries, dismisses the dialog and
 * empties the bar's suggestion list.
 */
package unnamed;

import android.content.DialogInterface;

class ClearConfirmListener implements DialogInterface.OnClickListener {
    final ClearClickListener clearClickListener;

    ClearConfirmListener(ClearClickListener listener) {
        clearClickListener = listener;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // In search mode only entries of type 1 are deleted. Otherwise every stored entry goes.
        if (clearClickListener.searchBar.inSearchMode) {
            AppGlobals.getDataManager().deleteByType(1);
        } else {
            AppGlobals.getDataManager().clearAll();
        }
        dialog.dismiss();
        clearClickListener.searchBar.hideSuggestions();
    }
}
