/*
 * Deferred action, posted by the item click listener, that logs an analytics event and opens an
 * editor for the entry at the stored position. Type 1 entries go to the folder editor. Any other
 * entry goes to the bookmark editor, and so does a null entry.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

class FavoritesEditItemTask implements Runnable {
    final FavoritesItemClickListener owner;
    final int position;

    FavoritesEditItemTask(FavoritesItemClickListener listener, int i) {
        this.owner = listener;
        this.position = i;
    }

    @Override
    public void run() {
        Bookmark bookmark = FavoritesActivity.getFavoritesAdapter(this.owner.activity).getItemAt(this.position);
        UmengEventManager.getInstance().onEvent(this.owner.activity, "scj_icon_edit");
        if (bookmark == null || bookmark.getType() != 1) {
            FavoritesActivity.editBookmark(this.owner.activity, bookmark);
        } else {
            FavoritesActivity.editFolder(this.owner.activity, bookmark);
        }
    }
}
