package unnamed;

import android.view.View;

class BackClickListener implements View.OnClickListener {

    BackClickListener(BaseWifiListActivity baseWifiListActivity) {
        activity = baseWifiListActivity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }

    final BaseWifiListActivity activity;
}
