package unnamed;

import android.graphics.Bitmap;

import com.qihoo.browser.settings.UserCenterPreference;

public class AvatarLoadTask extends BackgroundTask {
    final UserCenterPreference preference;

    public AvatarLoadTask(UserCenterPreference preference) {
        this.preference = preference;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadAvatar((Void[])params);
    }

    @Override
    protected void onPostExecute(Object result) {
        showAvatar((Bitmap)result);
    }

    protected Bitmap loadAvatar(Void... params){
        Bitmap loadAvatar = null;
        AccountManager accManager = AccountManager.getInstance();
        if (accManager.getLoginType() == 1) {
            try {
                String headPic = accManager.getHeadPic();
                String qid = accManager.getQid();
                loadAvatar = Account.readCachedAvatar(preference.getContext(), headPic);
                if (loadAvatar == null) {
                    loadAvatar = Account.loadAvatar(preference.getContext(), headPic, qid, true);
                } else {
                    loadAvatar = Account.loadAvatar(preference.getContext(), headPic, qid, false);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return loadAvatar;
    }

    protected void showAvatar(Bitmap loadAvatar){
        if (UserCenterPreference.getAvatarView(preference) != null) {
            if (loadAvatar != null) {
                UserCenterPreference.getAvatarView(preference).setImageBitmap(loadAvatar);
            } else {
                UserCenterPreference.getAvatarView(preference).setImageResource(2130839029);
            }
        }
    }
}
