/*
 * Loads the signed-in user's avatar and shows it in the preference's avatar view. doInBackground
 * returns loadAvatar's bitmap and onPostExecute passes it to showAvatar. Nothing is fetched unless
 * the login type is 1, and a null result shows a built-in placeholder drawable.
 */
package unnamed;

import android.graphics.Bitmap;

import com.qihoo.browser.R;
import com.qihoo.browser.settings.UserCenterPreference;

public class AvatarLoadTask extends BackgroundTask {
    final UserCenterPreference preference;

    public AvatarLoadTask(UserCenterPreference preference) {
        this.preference = preference;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadAvatar();
    }

    @Override
    protected void onPostExecute(Object result) {
        showAvatar((Bitmap)result);
    }

    protected Bitmap loadAvatar(Void... params){
        Bitmap loadAvatar = null;
        SyncConfig accManager = SyncConfig.getInstance();
        if (accManager.getLoginType() == 1) {
            try {
                String headPic = accManager.getHeadPic();
                String qid = accManager.getQid();
                // A cached copy is read first. Its presence only decides loadAvatar's last
                // argument, which is true when no cache was found, and loadAvatar's result
                // replaces the cached bitmap either way.
                loadAvatar = SyncParams.readCachedAvatar(preference.getContext(), headPic);
                if (loadAvatar == null) {
                    loadAvatar = SyncParams.loadAvatar(preference.getContext(), headPic, qid, true);
                } else {
                    loadAvatar = SyncParams.loadAvatar(preference.getContext(), headPic, qid, false);
                }
            } catch (Exception e) {
                // An exception keeps the last value assigned. That is null unless the cached read
                // had already succeeded.
                e.printStackTrace();
            }
        }
        return loadAvatar;
    }

    protected void showAvatar(Bitmap loadAvatar){
        // When getAvatar returns null the bitmap is dropped and nothing is shown.
        if (UserCenterPreference.getAvatar(preference) != null) {
            if (loadAvatar != null) {
                UserCenterPreference.getAvatar(preference).setImageBitmap(loadAvatar);
            } else {
                UserCenterPreference.getAvatar(preference).setImageResource(R.drawable.avatar_load_task_preference_icon);
            }
        }
    }
}
