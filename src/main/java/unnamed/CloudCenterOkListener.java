/*
 * Handles the confirm button of the cloud center intro screen. It marks the intro for the current
 * scene type as seen, then opens the next screen: for scene 0 the cloud tab list, for scene 1 the
 * person center, or, when the user is not logged in, the add-account flow with arguments that say
 * where to go after login. The activity is always finished with RESULT_OK, whichever branch ran.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.qihoo.browser.activity.CloudCenterActivity;
import com.qihoo.browser.activity.CloudTabAndVisitActivity;
import com.qihoo.browser.activity.PersonCenterActivity;

public class CloudCenterOkListener implements View.OnClickListener {
    final CloudCenterActivity activity;

    public CloudCenterOkListener(CloudCenterActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        // Scene 0 and scene 1 each have their own "shown" flag, so dismissing one intro does not
        // hide the other.
        if (CloudCenterActivity.getSceneType() == 0) {
            AppGlobals.getSharedManager().setLocalTabShown(false);
        } else if (CloudCenterActivity.getSceneType() == 1) {
            AppGlobals.getSharedManager().setAccountTabShown(false);
        }
        // A login state of 0 means not logged in and sends the user to the add-account flow
        // instead.
        if (SyncConfig.getInstance().getLoginState() != 0) {
            if (CloudCenterActivity.getSceneType() == 0) {
                Intent intent = new Intent(this.activity, CloudTabAndVisitActivity.class);
                // Type 0 is passed so the cloud tab screen opens in the mode matching this scene.
                intent.putExtra("type", 0);
                this.activity.startActivity(intent);
            } else if (CloudCenterActivity.getSceneType() == 1) {
                Logger.d("ymt", "mKnownButton onClick, getIDType() != SyncConfig.TYPE_LOCAL_ID");
                Intent personCenterIntent = new Intent(this.activity, PersonCenterActivity.class);
                personCenterIntent.putExtra("launch_mode", 1);
                this.activity.startActivity(personCenterIntent);
            }
        } else {
            Logger.d("ymt", "need login");
            Bundle args = new Bundle();
            // Scene 0 sets launch mode 2 and login destination 2, scene 1 sets 1 and 0; any other
            // scene type passes an empty bundle.
            if (CloudCenterActivity.getSceneType() == 0) {
                args.putInt("launch_mode", 2);
                args.putInt("login_destination", 2);
            } else if (CloudCenterActivity.getSceneType() == 1) {
                args.putInt("launch_mode", 1);
                args.putInt("login_destination", 0);
            }
            QihooAccountManager.getInstance().showAddAccount(this.activity, null, args);
        }
        // Finishing here runs after the next screen is started, so this intro is not left in the
        // back stack.
        this.activity.setResult(Activity.RESULT_OK);
        this.activity.finish();
    }
}
