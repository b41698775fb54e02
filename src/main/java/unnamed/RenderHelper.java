package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;

/**
 * Keeps a page looking still while it is swapped: prepareRender takes a snapshot of what the page
 * shows and freezes it, so onDraw paints the snapshot over the live content; finishRender (or a
 * lifted second finger) lets the live content show again.
 */
class RenderHelper {
    final BrowserWebView2 webView;
    private Bitmap snapshot;
    private boolean frozen;
    private boolean rendering;

    RenderHelper(BrowserWebView2 webView) {
        this.webView = webView;
    }

    void beginRender() {
        rendering = true;
        int w = webView.getWidth();
        int h = webView.getHeight();
        if (w <= 0 || h <= 0) {
            snapshot = null;
            return;
        }
        try {
            snapshot = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
            Canvas canvas = new Canvas(snapshot);
            canvas.translate(-webView.getScrollX(), -webView.getScrollY());
            webView.draw(canvas);
        } catch (OutOfMemoryError e) {
            snapshot = null;
        }
    }

    void endRender() {
        rendering = false;
    }

    void setFrozen(boolean frozen) {
        this.frozen = frozen;
        if (!frozen) {
            snapshot = null;
        }
        webView.invalidate();
    }

    boolean isFrozen() {
        return frozen;
    }

    void flushRender() {
        setFrozen(false);
    }

    void drawOverlay(Canvas canvas) {
        if (frozen && !rendering && snapshot != null) {
            canvas.drawBitmap(snapshot, webView.getScrollX(), webView.getScrollY(), null);
        }
    }
}
