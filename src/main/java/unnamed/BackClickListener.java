package unnamed;

import android.view.View;

public class BackClickListener implements View.OnClickListener {

    public BackClickListener(android.app.Activity baseWifiListActivity) {
        activity = baseWifiListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    final android.app.Activity activity;
}
