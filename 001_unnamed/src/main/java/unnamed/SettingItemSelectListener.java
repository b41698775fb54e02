package unnamed;

import com.qihoo.browser.activity.MainSettingActivity;

public class SettingItemSelectListener implements TaskCallback {
    final MainSettingActivity activity;

    public SettingItemSelectListener(MainSettingActivity paramMainSettingActivity) {
        activity = paramMainSettingActivity;
    }

    @Override
    public void onTaskResult(SignInResult paramSignInResult, int type, boolean checked) {
        // A null result or errno -1 leaves the saved info and the account item unchanged.
        if ((paramSignInResult != null) && (paramSignInResult.errno != -1)) {
            String str2 = String.valueOf(paramSignInResult.grade);
            String str3 = String.valueOf(paramSignInResult.exp);
            String str4 = String.valueOf(paramSignInResult.maxExp);
            String str5 = String.valueOf(paramSignInResult.lastsDay);
            // Stored as grade@exp@maxExp@lastsDay under the current user id, e.g. grade 3, exp
            // 120, maxExp 200, 5 days gives "3@120@200@5".
            String str = BrowserUtils.joinStrings(str2, "@", str3, "@", str4, "@", str5);
            AppGlobals.getSharedManager().saveSignInInfo(str, SyncConfig.getInstance().getUserId());
            MainSettingActivity.getUserCenterPreference(activity).setLevel(paramSignInResult.grade);
        }
    }
}
