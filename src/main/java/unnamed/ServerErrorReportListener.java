/*
 * Network client listener that keeps a request handler reference but ignores every callback, so
 * failures, completion and successful responses all have no effect.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class ServerErrorReportListener implements INetClientListener {
    final HttpRequestHandler handler;

    @Override
    public void onFailure(int statusCode, Object error) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String response, Object... args) {
    }

    ServerErrorReportListener(HttpRequestHandler handler) {
        super();
        this.handler = handler;
    }
}
