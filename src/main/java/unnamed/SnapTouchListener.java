/*
 * Lets the user drag the content view between shown (top margin at restMargin) and hidden (minus
 * its height plus restMargin), keeping containerView just below it. A press records its start, and
 * the first move past the slop decides, once per gesture, whether a vertical drag begins. While
 * dragging, both views' layout params are changed in place. On release, a margin left part-way
 * sends ScrollHandler a DOWN or UP message to finish the snap.
 */
package unnamed;

import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * Touch listener that snaps panel to open/closed state.
 */
class SnapTouchListener
        implements View.OnTouchListener {

    // UI interaction modes
    private static final int MODE_IDLE = 0;
    private static final int MODE_DRAGGING = 1;

    final SlidingPanel owner;
    float density;
    /**
     * Copies of MODE_IDLE and MODE_DRAGGING that the state field is compared with.
     */
    private int idleMode;
    private int dragMode;
    int state;
    float downX;
    float downY;
    /**
     * Content top margin when the drag began; each move adds the drag distance to it.
     */
    int startMargin;
    boolean firstMove;

    SnapTouchListener(SlidingPanel panel) {
        owner = panel;
        density = owner.getResources().getDisplayMetrics().density;
        idleMode = MODE_IDLE;
        dragMode = MODE_DRAGGING;
        state = idleMode;
        downX = 0.0F;
        downY = 0.0F;
        startMargin = 0;
        firstMove = true;
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Read on each event and edited in place, so changes take effect on the following
        // requestLayout.
        FrameLayout.LayoutParams contentPanel = (FrameLayout.LayoutParams) owner.contentView.getLayoutParams();
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_MOVE:

                if (state == idleMode && Math.abs(event.getY() - downY) >= (float) ViewConfiguration.getTouchSlop() * density && firstMove) {
                    float hori = event.getX() - downX;
                    float vert = event.getY() - downY;
                    firstMove = false;
                    // A drag only starts toward an edge it has not reached: down while the margin
                    // is below restMargin, up while it is above the hidden position.
                    if (Math.abs(vert / hori) > 1.0F && (vert > 0.0F && contentPanel.topMargin < owner.restMargin || vert < 0.0F && contentPanel.topMargin > -owner.contentView.getHeight() + owner.restMargin)) {
                        if (vert > 0.0F) {
                            // Offsetting downY by the slop starts the drag distance at zero where
                            // the drag was recognised.
                            downY += (float) ViewConfiguration.getTouchSlop() * density;
                        } else if (vert < 0.0F) {
                            downY -= (float) ViewConfiguration.getTouchSlop() * density;
                        }
                        startMargin = contentPanel.topMargin;
                        state = dragMode;
                    }
                }
                if (state == dragMode) {
                    float vert = event.getY() - downY;
                    if (vert > 0.0F) {
                        if (contentPanel.topMargin < owner.restMargin) {
                            // E.g. a start of -300 plus a 120 px pull gives -180; past restMargin
                            // the margin is clamped and the drag ends.
                            int margin = (int) vert + startMargin;
                            if (margin > owner.restMargin) {
                                margin = owner.restMargin;
                                state = idleMode;
                            }
                            contentPanel.setMargins(0, margin, 0, 0);
                            contentPanel.gravity = Gravity.TOP | Gravity.LEFT;
                            FrameLayout.LayoutParams containerPanel = (FrameLayout.LayoutParams) owner.containerView.getLayoutParams();
                            // Keeps the container below the content: margin -180, height 400 and
                            // restMargin 20 give 240.
                            containerPanel.topMargin = margin + owner.contentView.getHeight() + owner.restMargin;
                            containerPanel.gravity = Gravity.TOP | Gravity.LEFT;
                            owner.contentView.requestLayout();
                            break;
                        }
                        // Already at the shown position, so the drag stops.
                        state = idleMode;
                        break;
                    }
                    if (vert < 0.0F) {
                        if (contentPanel.topMargin > -owner.contentView.getHeight() + owner.restMargin) {
                            int margin = (int) vert + startMargin;
                            if (margin < -owner.contentView.getHeight() + owner.restMargin) {
                                margin = -owner.contentView.getHeight() + owner.restMargin;
                                state = idleMode;
                            }
                            contentPanel.setMargins(0, margin, 0, 0);
                            contentPanel.gravity = Gravity.TOP | Gravity.LEFT;
                            FrameLayout.LayoutParams containerPanel = (FrameLayout.LayoutParams) owner.containerView.getLayoutParams();
                            containerPanel.topMargin = margin + owner.contentView.getHeight() + owner.restMargin;
                            containerPanel.gravity = Gravity.TOP | Gravity.LEFT;
                            owner.contentView.requestLayout();
                            break;
                        }
                        state = idleMode;
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                state = idleMode;

                // With height 400 and restMargin 20, a margin from -200 up to 19 snaps down to
                // shown.
                if (contentPanel.topMargin < owner.restMargin && contentPanel.topMargin >= -owner.contentView.getHeight() / 2) {

                    // Clearing both directions stops any snap already running before a new one is
                    // queued.
                    owner.scrollHandler.removeMessages(Direction.UP.value);
                    owner.scrollHandler.removeMessages(Direction.DOWN.value);

                    Message msg = new Message();
                    msg.what = Direction.DOWN.value;
                    msg.obj = System.currentTimeMillis();
                    owner.scrollHandler.sendMessage(msg);
                }
                // (-400 + 20) / 2 = -190, so margins from -379 to -191 snap up to hidden. For -200
                // to -191 both blocks run, and the second removes the queued DOWN, so UP wins.
                if (contentPanel.topMargin < (-owner.contentView.getHeight() + owner.restMargin) / 2 && contentPanel.topMargin > -owner.contentView.getHeight() + owner.restMargin) {
                    owner.scrollHandler.removeMessages(Direction.UP.value);
                    owner.scrollHandler.removeMessages(Direction.DOWN.value);

                    Message msg = new Message();
                    msg.what = Direction.UP.value;
                    msg.obj = System.currentTimeMillis();
                    owner.scrollHandler.sendMessage(msg);
                }

                break;

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                firstMove = true;
                break;
        }
        // Returning false leaves the events to the view's own handling.
        return false;
    }
}
