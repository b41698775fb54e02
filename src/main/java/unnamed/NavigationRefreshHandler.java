/*
 * Handler that acts only on message 0. It first sets DeviceUtils.forceRefresh when
 * shouldForceRefresh() returns true, then tells the navigation view that index 0 changed.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.navigation.NavigationPageView;

/**
 * 刷新处理器
 * 收到消息 0 时刷新导航页
 */
public class NavigationRefreshHandler extends Handler {
    final NavigationPageView view;

    private NavigationRefreshHandler(NavigationPageView view) {
        this.view = view;
    }

    public NavigationRefreshHandler(NavigationPageView view, NavigationAccessMarker marker) {
        this(view);
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                // The flag is only set here, never cleared, so a false result leaves any earlier
                // value in place.
                if (DeviceUtils.shouldForceRefresh()) DeviceUtils.forceRefresh = true;
                view.notifyIndexChanged(0);
                break;
        }
    }
}
