/*
 * Receives the result of a bubble-content network request and hands a successful response body to
 * the manager for parsing. A failure is only logged with its error code, and the finish callback
 * does nothing.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class BubbleContentListener implements INetClientListener {
    final FreeMCodeStateManager manager;

    BubbleContentListener(FreeMCodeStateManager manager) {
        this.manager = manager;
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onSuccess(String response, Object... extra) {
        CrashLogger.debug("FreeMCodeStateManager", "FreeMCodeStateManager#requestBubbleEventContent success cotent=" + response);
        try {
            // Any exception thrown while parsing is caught and printed, so a malformed body does
            // not escape the network callback.
            this.manager.parseMenuResponse(response);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onFailure(int errCode, Object error) {
        CrashLogger.error("FreeMCodeStateManager", "FreeMCodeStateManager#requestBubbleEventContent failure errcode=" + errCode);
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onFinish() {
    }
}
