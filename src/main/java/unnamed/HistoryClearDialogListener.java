/*
 * Clears the search history once the notice dialog calls back. It deletes the stored records,
 * empties the adapter, switches the footer to its empty state and stops the list from stretching.
 */
package unnamed;

import android.content.DialogInterface;
import android.widget.LinearLayout;

class HistoryClearDialogListener implements DialogInterface.OnClickListener {
    final HistoryClearClickListener parent;

    HistoryClearDialogListener(HistoryClearClickListener parent1) {
        parent = parent1;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        UmengEventManager.getInstance().onEvent(parent.holder.controller.context, "SearchPage_History_Empty");
        // Stored entries of type 1 are removed first, so the stored data is already deleted even
        // if a later view step throws.
        AppGlobals.getDataManager().deleteByType(1);

        if (parent.holder.controller.historyList != null) {
            parent.holder.controller.historyList.clearItems();
        }

        if (parent.holder.controller.historyView != null) {
            // showNoHistory also sets hasHistory to false, which makes later footer clicks no-ops.
            parent.holder.controller.historyView.showNoHistory();

            if (parent.holder.listView != null) {
                try {
                    // The cast only succeeds when the list's parent is a LinearLayout; otherwise
                    // the exception is caught and the layout is left unchanged.
                    LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) parent.holder.listView.getLayoutParams();
                    if (param != null) {
                        param.weight = 0.0F;
                    }
                    // The new weight only takes effect after another layout pass.
                    parent.holder.listView.requestLayout();

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        dialogInterface.dismiss();
    }
}
