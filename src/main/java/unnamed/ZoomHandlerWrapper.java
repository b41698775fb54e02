/*
 * Replaces the WebView's private handler, which WebViewZoomHelper.injectHandlers installs. Each
 * incoming message goes to the original handler first. Message 105 then notifies the view that
 * drawing has started, if it has not been notified yet, and consumes a pending reflow. Outgoing
 * message 129 on API 11–16 first triggers one-time removal of three JavaScript interfaces from the
 * browser frame.
 */
package unnamed;

import android.os.Build;
import android.os.Handler;
import android.os.Message;

class ZoomHandlerWrapper extends Handler {
    private Handler zoomHandler;
    final WebViewZoomHelper zoomHelper;

    public ZoomHandlerWrapper(WebViewZoomHelper zoomHelper, Handler zoomHandler) {
        this.zoomHelper = zoomHelper;
        this.zoomHandler = zoomHandler;
    }

    @Override
    public void handleMessage(Message message) {
        try {
            // Exceptions and Errors from the original handler are only printed, so the extra
            // handling below still runs.
            zoomHandler.handleMessage(message);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Error e) {
            e.printStackTrace();
        }

        switch (message.what) {
            case 105:
                if (!zoomHelper.webView.isStartDrawingNotified()) {
                    zoomHelper.webView.notifyStartDrawing();
                }
                if (zoomHelper.reflowPending) {
                    if (zoomHelper.listenerInjected) {
                        // Posting defers alignment until after this message, and only a wrapped
                        // scale listener triggers it.
                        post(new AlignLeftEdgeRunnable(this));
                    }
                    // Cleared even without the wrapper, so a pending alignment is not retried.
                    zoomHelper.reflowPending = false;
                    return;
                }
                return;
        }
    }

    @Override
    public boolean sendMessageAtTime(Message msg, long uptimeMillis) {
        // Once, remove the JavaScript interfaces the system registers on its browser frame.
        if (Build.VERSION.SDK_INT >= 11 && Build.VERSION.SDK_INT <= 16 && msg.what == 129 && !zoomHelper.accessibilityInjected) {
            try {
                // Walks from the zoom target to its WebView core and then to that core's browser
                // frame.
                zoomHelper.webViewCore = WebViewZoomHelper.webViewCoreField.get(zoomHelper.getZoomTarget());
                zoomHelper.browserFrame = WebViewZoomHelper.browserFrameField.get(zoomHelper.webViewCore);
                WebViewZoomHelper.removeJsInterfaceMethod.invoke(zoomHelper.browserFrame, "searchBoxJavaBridge_");
                WebViewZoomHelper.removeJsInterfaceMethod.invoke(zoomHelper.browserFrame, "accessibility");
                WebViewZoomHelper.removeJsInterfaceMethod.invoke(zoomHelper.browserFrame, "accessibilityTraversal");
                zoomHelper.accessibilityInjected = true;
            } catch (Exception e) {
                Logger.log("WebViewPrivateWrapHelper", "exception : sendMessageAtTime");
            }
        }
        // The message is queued normally whether or not the removal ran or succeeded.
        return super.sendMessageAtTime(msg, uptimeMillis);
    }
}
