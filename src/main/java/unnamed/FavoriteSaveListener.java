/*
 * When a shortcut changes, stores a key built from its position in the shared manager under the
 * current sync account name.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoriteSaveListener implements ShortcutChangeListener {
    final FavoritesActivity activity;

    public FavoriteSaveListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public void onShortcutChanged(ShortcutItem shortcut, int status, boolean selected) {
        // A null shortcut or one with id -1 is skipped. The key puts "@" between category, row,
        // column and page, e.g. 2@0@3@1; status and selected are not used.
        if (shortcut != null && shortcut.id != -1) {
            String key = BrowserUtils.joinStrings(String.valueOf(shortcut.category), "@", String.valueOf(shortcut.row), "@",
                    String.valueOf(shortcut.column), "@", String.valueOf(shortcut.page));
            AppGlobals.getSharedManager().putForAccount(key,
                    SyncConfig.getInstance().getAccountName());
        }
    }
}
