/*
 * Runs DottingManager's work on the looper it is built with, which the manager takes from its
 * dotting HandlerThread. It switches on the code set by the manager's senders: 0 sends or caches,
 * 2 caches, 3 uploads, 4 releases, and 5 and 6 buffer connection and website-loading dots. Each
 * case casts message.obj to the type its sender stored, so each code must stay paired with its
 * payload type. Codes not listed are ignored.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.qihoo.browser.dotting.ConnectionDotModel;
import com.qihoo.browser.dotting.WebsiteLoadingDotModel;

class DottingHandler extends Handler {
    final DottingManager owner;

    DottingHandler(DottingManager entityUpgradeStatisticsManager, Looper looper) {
        super(looper);
        this.owner = entityUpgradeStatisticsManager;
    }

    @Override
    public void handleMessage(Message message) {
        PendingDot pendingDot = null;
        switch (message.what) {
            case 2:
                pendingDot = (PendingDot) message.obj;
                owner.saveToCache(pendingDot.funcMode, pendingDot.params, pendingDot.cacheKey);
                break;
            case 3:
                owner.uploadAllData();
                break;
            case 4:
                owner.release();
                break;
            case 5:
                ConnectionDotModel connectionDot = (ConnectionDotModel) message.obj;
                owner.cacheConnectionDot(connectionDot);
                break;
            case 6:
                WebsiteLoadingDotModel dotModel = (WebsiteLoadingDotModel) message.obj;
                owner.cacheWebsiteLoadingDot(dotModel);
                break;
            case 0:
                pendingDot = (PendingDot) message.obj;
                owner.sendOrCache(pendingDot.funcMode, pendingDot.params, pendingDot.cacheKey);
                break;
        }
    }
}
