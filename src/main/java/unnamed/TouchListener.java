package unnamed;

import android.view.MotionEvent;
import android.view.View;

/**
 * Watches touches on a page. For ExpandableView: dragging the page up by more than the minimum
 * offset asks for the url bar to slide away, dragging it down asks for it back. For a WebViewTab:
 * the touches go to the tab's gesture detector. Never consumes the event.
 */
class TouchListener implements View.OnTouchListener {
    final ExpandableView owner;
    final WebViewTab tab;
    private float downY;

    TouchListener(ExpandableView owner) {
        this.owner = owner;
        this.tab = null;
    }

    TouchListener(WebViewTab tab) {
        this.owner = null;
        this.tab = tab;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (tab != null) {
            tab.gestureDetector.onTouchEvent(event);
            return false;
        }
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE: {
                float dy = event.getY() - downY;
                int offset = Math.max(owner.minOffset, 1);
                if (dy < -offset && owner.isUrlBarVisible()) {
                    send(ScrollDirection.UP);
                    downY = event.getY();
                } else if (dy > offset && !owner.isUrlBarVisible()) {
                    send(ScrollDirection.DOWN);
                    downY = event.getY();
                }
                break;
            }
            default:
                break;
        }
        return false;
    }

    private void send(ScrollDirection direction) {
        owner.handler.removeMessages(ScrollDirection.UP.ordinal());
        owner.handler.removeMessages(ScrollDirection.DOWN.ordinal());
        owner.handler.sendEmptyMessage(direction.ordinal());
    }
}
