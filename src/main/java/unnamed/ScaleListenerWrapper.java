/*
 * Wraps the WebView's own pinch listener, which WebViewZoomHelper.injectScaleChangedListener
 * installs. When zoom and reflow are enabled, pinch start records the starting scale, the
 * content-space focus point and, once, the left block edge into the helper. Pinch end sets the
 * text-wrap scale and marks a reflow as pending for ZoomHandlerWrapper. Every call is then passed
 * on to the wrapped listener, whose results are returned.
 */
package unnamed;

import android.view.ScaleGestureDetector;

class ScaleListenerWrapper implements ScaleGestureDetector.OnScaleGestureListener {
    final WebViewZoomHelper zoomHelper;
    /**
     * The platform listener that was in the detector before wrapping.
     */
    private ScaleGestureDetector.OnScaleGestureListener delegateListener;

    public ScaleListenerWrapper(WebViewZoomHelper zoomHelper, ScaleGestureDetector.OnScaleGestureListener delegateListener) {
        this.zoomHelper = zoomHelper;
        this.delegateListener = delegateListener;
    }

    @Override
    public boolean onScale(ScaleGestureDetector detector) {
        return delegateListener.onScale(detector);
    }

    @Override
    public boolean onScaleBegin(ScaleGestureDetector detector) {
        if (zoomHelper.isSupportZoom() && zoomHelper.isReflowEnabled()) {
            try {
                Object zoomReceiver = zoomHelper.getZoomReceiver();
                // Clears the platform's allow-pan-and-scale flag when it is set; the field is not
                // resolved at API 8 and below, so the version is tested first.
                if (!WebViewZoomHelper.isFroyoOrBelow() && WebViewZoomHelper.allowPanAndScaleField.getBoolean(zoomReceiver)) {
                    WebViewZoomHelper.allowPanAndScaleField.setBoolean(zoomReceiver, false);
                }
                zoomHelper.initialScale = zoomHelper.webView.getScale();
                // The focus is converted from view to content coordinates after adding the scroll;
                // e.g. focus x 100 with scrollX 300 passes 400.
                zoomHelper.anchorX = (Integer) WebViewZoomHelper.viewToContentXMethod.invoke(zoomHelper.getZoomTarget(), new Object[]{Integer.valueOf(((int) detector.getFocusX()) + zoomHelper.webView.getScrollX())});
                zoomHelper.anchorY = (Integer) WebViewZoomHelper.viewToContentYMethod.invoke(zoomHelper.getZoomTarget(), new Object[]{Integer.valueOf(((int) detector.getFocusY()) + zoomHelper.webView.getScrollY())});
                // The edge is looked up only when the wrapper is installed and no edge is recorded
                // yet (-1 or below).
                if (zoomHelper.listenerInjected && zoomHelper.lastLeftBlockEdge <= -1) {
                    int i = (Integer) zoomHelper.getBlockLeftEdgeMethod().invoke(zoomHelper.getZoomTarget(), new Object[]{Integer.valueOf(zoomHelper.anchorX), Integer.valueOf(zoomHelper.anchorY), Float.valueOf(zoomHelper.initialScale)});
                    if (i > -1) {
                        // The edge is pulled back 5 units and clamped at 0: 3 becomes 0 and 40
                        // becomes 35; a negative result keeps lastLeftBlockEdge unchanged.
                        if (i < 5) {
                            i = 0;
                        } else {
                            i -= 5;
                        }
                        zoomHelper.lastLeftBlockEdge = i;
                    }
                    Logger.log(getClass(), "leftBlockEdge in onScaleBegin: " + i);
                }
            } catch (Exception e) {
                // Any reflection failure is logged, and the wrapped listener is still called.
                Logger.log("WebViewPrivateWrapHelper", "exception : onScaleBegin");
            }
        }
        return delegateListener.onScaleBegin(detector);
    }

    @Override
    public void onScaleEnd(ScaleGestureDetector detector) {
        // The special URL from SpecialUrlChecker is excluded from reflow at pinch end.
        if (zoomHelper.isSupportZoom() && zoomHelper.isReflowEnabled() && !zoomHelper.isSpecialUrl()) {
            try {
                // From API 14 the zoom manager's pinch-animating flag decides; below that the
                // WebView's preview-zoom-only flag does.
                if (WebViewZoomHelper.isIceCreamSandwich()) {
                    if (WebViewZoomHelper.pinchToZoomAnimatingField.getBoolean(zoomHelper.zoomManager)) {
                        zoomHelper.setTextWrapScale(zoomHelper.webView.getScale());
                    }
                } else if (WebViewZoomHelper.previewZoomOnlyField.getBoolean(zoomHelper.webView)) {
                    zoomHelper.setTextWrapScale(zoomHelper.webView.getScale());
                }
            } catch (Exception e) {
                Logger.log("WebViewPrivateWrapHelper", "exception : onScaleEnd");
            }
            // Set even when the reflection above failed, so the next message 105 in
            // ZoomHandlerWrapper still runs the alignment step.
            zoomHelper.reflowPending = true;
        }
        delegateListener.onScaleEnd(detector);
    }
}
