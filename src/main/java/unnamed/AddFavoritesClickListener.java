/*
 * Routes clicks on the add-favorite screen by view id. The back button closes the screen, the
 * confirm button submits the bookmark and logs an analytics event, and the folder row logs an
 * event and then opens the folder picker for a result. Ids not listed here are ignored.
 */
package unnamed;

import android.content.Intent;
import android.view.View;

import com.qihoo.browser.activity.AddFavoritesActivity;
import com.qihoo.browser.activity.FavoritesMoveActivity;
import com.qihoo.browser.R;

public class AddFavoritesClickListener implements View.OnClickListener{
    final AddFavoritesActivity favoritesActivity;

    public AddFavoritesClickListener(AddFavoritesActivity addFavoritesActivity) {
        this.favoritesActivity = addFavoritesActivity;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back_button: {
                favoritesActivity.finish();
            }
            break;
            case R.id.confirm_button: {
                AddFavoritesActivity.submitFor(favoritesActivity);
                UmengEventManager.getInstance().onEvent(favoritesActivity, "scj_add_ok");
            }
            break;

            case R.id.bookmark_folder: {
                // The event name depends on whether the screen is editing an existing bookmark or
                // adding a new one.
                if(!AddFavoritesActivity.isEditMode(favoritesActivity)) {
                    UmengEventManager.getInstance().onEvent(favoritesActivity, "scj_add_path");
                }else {
                    UmengEventManager.getInstance().onEvent(favoritesActivity, "scj_edit_path");
                }
                Intent intent = new Intent(favoritesActivity, FavoritesMoveActivity.class);
                intent.setAction("action.type_select");
                // With no record loaded, 0 is sent as the preselected folder; otherwise the
                // record's parent folder id is sent.
                intent.putExtra("default_checked", AddFavoritesActivity.getRecord(favoritesActivity) != null ? AddFavoritesActivity.getRecord(favoritesActivity).getParentId() : 0);
                // The chosen folder comes back to the activity's onActivityResult tagged with
                // request code 101.
                favoritesActivity.startActivityForResult(intent, 101);
            }
            break;

            default: {
                break;
            }
        }
    }
}
