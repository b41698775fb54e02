package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

/**
 * The error report's result is ignored, and every callback does nothing.
 */
class ServerErrorReportListener implements INetClientListener {
    final RequestHandler2 handler;

    @Override
    public void onFailure(int i, Object obj) {
    }

    @Override
    public void onFinish() {
    }

    @Override
    public void onSuccess(String response, Object... args) {
    }

    ServerErrorReportListener(RequestHandler2 handler) {
        super();
        this.handler = handler;
    }
}
