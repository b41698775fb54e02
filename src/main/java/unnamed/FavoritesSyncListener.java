/*
 * Forwards account events to the favorites activity's UI handler as empty messages: 8 for refresh,
 * 4 for logout and 2 for login. Handling then runs on that handler's thread. The mode argument is
 * not passed on.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesSyncListener implements AccountListener {
    final FavoritesActivity activity;

    public FavoritesSyncListener(FavoritesActivity favoritesActivity) {
        this.activity = favoritesActivity;
    }

    @Override
    public void onRefresh() {
        FavoritesActivity.getUiHandler(this.activity).sendEmptyMessage(8);
    }

    @Override
    public void onLogout(int mode) {
        FavoritesActivity.getUiHandler(this.activity).sendEmptyMessage(4);
    }

    @Override
    public void onLogin(int mode) {
        FavoritesActivity.getUiHandler(this.activity).sendEmptyMessage(2);
    }
}
