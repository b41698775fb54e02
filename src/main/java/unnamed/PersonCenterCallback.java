/*
 * When a sign-in result arrives with an errno other than -1, it passes grade, exp, maxExp and
 * lastsDay, interleaved with "@" strings, to BrowserUtils.joinStrings and saves the result under
 * the current account id. A null result or errno -1 saves nothing.
 */
package unnamed;

import com.qihoo.browser.activity.PersonCenterActivity;

public class PersonCenterCallback implements TaskCallback {
    final PersonCenterActivity activity;

    public PersonCenterCallback(PersonCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onTaskResult(SignInResult result, int addupDays, boolean taskCompleted) {
        if (result != null && result.errno != -1) {
            String accountInfoStr = BrowserUtils.joinStrings(new String[]{String.valueOf(result.grade), "@", String.valueOf(result.exp), "@", String.valueOf(result.maxExp), "@", String.valueOf(result.lastsDay)});

            AppGlobals.getSharedManager().saveAccountInfo(accountInfoStr, SyncConfig.getInstance().getAccountId());
        }
    }
}
