/*
 * Callback notified with the BrowserWebView through onStartDrawing.
 */
package unnamed;

public interface StartDrawingListener {
    void onStartDrawing(BrowserWebView view);
}
