/*
 * Network callback for the time request started by FreeMCodeStateManager.start. A successful body
 * goes to parseTimeResponse, which decides between requesting menu content and retrying; a failure
 * is only logged with its error code.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class FreeMCodeStateListener implements INetClientListener {
    final FreeMCodeStateManager owner;

    FreeMCodeStateListener(FreeMCodeStateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String resultContent, final Object... args) {
        CrashLogger.debug("FreeMCodeStateManager",
                "FreeMCodeStateManager#pullConfigInfo success cotent=" + resultContent);
        try {
            owner.parseTimeResponse(resultContent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onFailure(int errcode, Object error) {
        CrashLogger.error("FreeMCodeStateManager", "FreeMCodeStateManager#pullConfigInfo failure errcode=" + errcode);

    }

    @Override
    public void onFinish() {

    }
}
