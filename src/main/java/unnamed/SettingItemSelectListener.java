/*
 * Stores a sign-in result for the current user and updates the level shown in the main settings.
 */
package unnamed;

import com.qihoo.browser.activity.MainSettingActivity;

public class SettingItemSelectListener implements TaskCallback {
    final MainSettingActivity activity;

    public SettingItemSelectListener(MainSettingActivity settingActivity) {
        activity = settingActivity;
    }

    @Override
    public void onTaskResult(SignInResult result, int type, boolean checked) {
        // A null result or an errno of -1 is ignored. Otherwise grade, exp, maxExp and lastsDay
        // are joined with "@" separators and saved under SyncConfig's user id, and grade becomes
        // the user-center level.
        if ((result != null) && (result.errno != -1)) {
            String grade = String.valueOf(result.grade);
            String exp = String.valueOf(result.exp);
            String maxExp = String.valueOf(result.maxExp);
            String lastsDay = String.valueOf(result.lastsDay);
            String signInInfo = BrowserUtils.joinStrings(grade, "@", exp, "@", maxExp, "@", lastsDay);
            AppGlobals.getSharedManager().saveSignInInfo(signInInfo, SyncConfig.getInstance().getUserId());
            MainSettingActivity.getUserCenterPreference(activity).setLevel(result.grade);
        }
    }
}
