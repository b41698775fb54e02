/*
 * Saves a sign-in result for the current user unless the result is null or its errno is -1. The
 * saved record joins grade, exp, maxExp and lastsDay with "@", for example "3@120@200@5".
 */
package unnamed;

import com.qihoo.browser.activity.FavoritesActivity;

public class FavoritesSignInCallback implements TaskCallback {
    final FavoritesActivity activity;

    public FavoritesSignInCallback(FavoritesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemUpdated(SignInResult value, int windowResId, boolean isKeyboard) {
        if (value != null && value.errno != -1) {
            String str = BrowserUtils.joinStrings(String.valueOf(value.grade), "@", String.valueOf(value.exp), "@", String.valueOf(value.maxExp), "@", String.valueOf(value.lastsDay));
            AppGlobals.getSharedManager().saveSignInRecord(str, SyncConfig.getInstance().getUserId());
        }
    }
}
