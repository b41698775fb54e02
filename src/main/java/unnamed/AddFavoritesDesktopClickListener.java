package unnamed;

import android.view.View;

import com.qihoo.browser.activity.AddFavoritesActivity;

/** The "Desktop" option of the add-bookmark screen: tapping it makes it the one way the page is saved. */
public class AddFavoritesDesktopClickListener implements View.OnClickListener {
    final AddFavoritesActivity activity;

    public AddFavoritesDesktopClickListener(AddFavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AddFavoritesActivity.selectOption(activity, AddFavoritesActivity.getDesktopItem(activity));
    }
}
