/*
 * Opens an editor for the record at a stored position in the favorites adapter, after logging an
 * icon-edit event.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

class IconEditRunnable implements Runnable {
    final FavoritesItemClickListener listener;
    final int position;

    IconEditRunnable(FavoritesItemClickListener favoritesItemClickListener, int i) {
        this.listener = favoritesItemClickListener;
        this.position = i;
    }

    @Override
    public void run() {
        Bookmark record = FavoritesActivity.getFavoritesAdapter(this.listener.activity).getRecord(this.position);
        UmengEventManager.getInstance().onEvent(this.listener.activity, "scj_icon_edit");
        // A record of type 1 opens the folder editor. Any other type, and a null record, opens the
        // favorite editor instead.
        if (record == null || record.getType() != 1) {
            FavoritesActivity.invokeOpenEditFavorite(this.listener.activity, record);
        } else {
            FavoritesActivity.invokeOpenEditFolder(this.listener.activity, record);
        }
    }
}
