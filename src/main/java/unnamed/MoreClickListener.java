package unnamed;

import android.view.View;

class MoreClickListener implements View.OnClickListener {

    MoreClickListener(BaseWifiListActivity baseWifiListActivity) {
        activity = baseWifiListActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.popupMenu == null) {
            activity.popupMenu = new WifiMenuPopup(activity);
        }
        activity.popupMenu.setListener(new MorePopupListener(this));
        activity.popupMenu.showAt(view);
    }

    final BaseWifiListActivity activity;
}
