package unnamed;

import android.view.ViewTreeObserver;

class PreDrawListener
    implements ViewTreeObserver.OnPreDrawListener
{

    PreDrawListener(BaseWifiListActivity baseWifiListActivity)
    {
        activity = baseWifiListActivity;
    }

    public boolean onPreDraw()
    {
        activity.handler.postDelayed(activity.delayedRefresh, 600L);
        activity.getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(activity.preDrawListener);
        return true;
    }

    final BaseWifiListActivity activity;
}
