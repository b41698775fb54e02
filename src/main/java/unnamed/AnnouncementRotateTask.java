package unnamed;

import android.view.View;

class AnnouncementRotateTask implements Runnable {

    AnnouncementRotateTask(BaseWifiListActivity baseWifiListActivity)
    {
        activity = baseWifiListActivity;
    }

    @Override
    public void run() {
        synchronized (activity.lock) {
            if (activity.currentIndex < activity.announcements.size() - 1) {
                activity.currentIndex++;
            } else {
                activity.currentIndex = 0;
            }
            String title = activity.announcements.get(activity.currentIndex).title;
            activity.adBanner.setVisibility(View.VISIBLE);
            BaseWifiListActivity.callSetNoticeText(activity, title);
            if (activity.rotateTask != null) {
                activity.handler.postDelayed(activity.rotateTask, 10000L);
            }
        }
    }

    final BaseWifiListActivity activity;
}
