/*
 * Network callback for the click report that TaskAppUtils.reportClick sends. It only logs success
 * or failure together with the item's ad title, and its finish callback does nothing.
 */
package unnamed;

import com.qihoo.browser.freetraffic.models.TaskAppItem;
import com.qihoo.volley.net.listener.INetClientListener;

final class ClickDottingListener implements INetClientListener {
    final TaskAppItem item;

    ClickDottingListener(TaskAppItem item) {
        this.item = item;
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String result, Object... responseHeaders) {
        Logger.debug("freeTaskDotting", item.getAdtitle() + " click dotting success");
    }

    @Override
    public void onFailure(int errorCode, Object data) {
        Logger.debug("freeTaskDotting", item.getAdtitle() + " click dotting failed");
    }
}
