/*
 * Callback for the page-view report that TaskAppUtils.reportPageView posts. It only logs whether
 * the request succeeded or failed.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class PvDottingListener implements INetClientListener {
    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String result, Object... responseHeaders) {
        Logger.debug("freeTaskDotting", " pv dotting success");
    }

    @Override
    public void onFailure(int errorCode, Object data) {
        Logger.debug("freeTaskDotting", " pv dotting failed");
    }
}
