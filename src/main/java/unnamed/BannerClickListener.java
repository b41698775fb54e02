package unnamed;

import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

class BannerClickListener implements View.OnClickListener {

    BannerClickListener(BaseWifiListActivity baseWifiListActivity)
    {
        activity = baseWifiListActivity;
    }

    @Override
    public void onClick(View view) {
        if (activity.currentIndex >= 0)
        {
            if (TextUtils.isEmpty(activity.announcements.get(activity.currentIndex).url)) {
                Toast.makeText(activity, "\u516c\u544a\u5185\u5bb9\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
            } else {
                int type = activity.announcements.get(activity.currentIndex).type;
                if (type == 0) {
                    BaseWifiListActivity.callOpenUrl(activity, activity.announcements.get(activity.currentIndex).url);
                } else if (type == 1) {
                    activity.onLinkOpened(activity.announcements.get(activity.currentIndex).url);
                } else if (type == 2) {
                    activity.openFreeWifiApp(true);
                }
            }
        }
    }

    final BaseWifiListActivity activity;
}
