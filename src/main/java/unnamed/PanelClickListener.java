package unnamed;

import android.view.View;

/** The panel shown while Wi-Fi is off turns Wi-Fi on. */
class PanelClickListener implements View.OnClickListener {
    final BaseWifiListActivity activity;

    PanelClickListener(BaseWifiListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.wifiManager.setWifiEnabled(true);
    }
}
