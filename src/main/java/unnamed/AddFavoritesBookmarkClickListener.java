package unnamed;

import android.view.View;

import com.qihoo.browser.activity.AddFavoritesActivity;

/** The "Bookmark" option of the add-bookmark screen: tapping it makes it the one way the page is saved. */
public class AddFavoritesBookmarkClickListener implements View.OnClickListener {
    final AddFavoritesActivity activity;

    public AddFavoritesBookmarkClickListener(AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddFavoritesActivity.selectOption(activity, AddFavoritesActivity.getBookmarkItem(activity));
    }
}
