/*
 * Has the folder activity show its name input when run, so the call can be posted as a task
 * instead of made at once.
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesFolderActivity;

public class FavoritesFolderRunnable implements Runnable {
    final FavoritesFolderActivity activity;

    public FavoritesFolderRunnable(FavoritesFolderActivity favoritesFolderActivity) {
        this.activity = favoritesFolderActivity;
    }

    @Override
    public void run() {
        FavoritesFolderActivity.showNameInput(this.activity);
    }
}
