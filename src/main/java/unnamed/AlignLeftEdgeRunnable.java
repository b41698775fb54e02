/*
 * Deferred task that ZoomHandlerWrapper posts so WebViewZoomHelper.alignLeftBlockEdge runs after
 * the current handler message.
 */
package unnamed;

class AlignLeftEdgeRunnable implements Runnable {
    final ZoomHandlerWrapper handler;

    AlignLeftEdgeRunnable(ZoomHandlerWrapper zoomHandlerWrapper) {
        this.handler = zoomHandlerWrapper;
    }

    @Override
    public void run() {
        handler.zoomHelper.alignLeftBlockEdge();
    }
}
