/*
 * Network callback for one reporting request that logs success or failure, together with the
 * requested URL, under the Debug_Jni tag; onFinish does nothing.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

final class DotReportListener implements INetClientListener {
    final String url;

    DotReportListener(String url) {
        this.url = url;
    }

    @Override
    public void onSuccess(String response, Object[] extra) {
        Logger.info("Debug_Jni", "活动打点成功: " + url);
    }

    @Override
    public void onFailure(int errorCode, Object error) {
        Logger.info("Debug_Jni", "活动打点失败: " + url);
    }

    @Override
    public void onFinish() {

    }
}
