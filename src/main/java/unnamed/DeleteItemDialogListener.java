/*
 * Dialog click handler: on any button it has the grid view remove the given item and its tile
 * view, then closes the dialog; all three references are fixed at construction.
 */
package unnamed;

import android.content.DialogInterface;

import com.qihoo.browser.frequent.FrequentVisitGridView;

public class DeleteItemDialogListener implements DialogInterface.OnClickListener {
    final FrequentVisitGridView gridView;

    final UrlInfo item;

    final FrequentVisitItem itemView;

    public DeleteItemDialogListener(FrequentVisitGridView gridView, UrlInfo item, FrequentVisitItem itemView) {
        this.gridView = gridView;
        this.item = item;
        this.itemView = itemView;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FrequentVisitGridView.dispatchRemoveItem(gridView, item, itemView);
        dialog.dismiss();
    }
}
