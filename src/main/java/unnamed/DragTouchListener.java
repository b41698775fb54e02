/*
 * Turns vertical drags into changes of the shared SlidingPanel.dragOffset and, on release, opens
 * or closes the panel. A press records its start point. The first move past the touch slop
 * decides, once per gesture, whether the drag is vertical, and only then does drag mode begin. In
 * drag mode, pulling down while closed marks the panel to open and pulling down while open shrinks
 * the offset. Pushing up while open grows the offset until it reaches the content height plus
 * restMargin, which marks the panel to close.
 */
package unnamed;

import android.annotation.TargetApi;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Touch listener for draggable offset panels.
 */
class DragTouchListener
        implements View.OnTouchListener {

    final SlidingPanel owner;

    DragTouchListener(SlidingPanel panel) {
        owner = panel;
        // Density scales the touch slop to pixels below, e.g. a slop of 8 at density 2 needs 16 px
        // of vertical travel.
        density = owner.getResources().getDisplayMetrics().density;
        idleMode = 0;
        dragMode = 1;
        state = idleMode;
        downX = 0.0F;
        downY = 0.0F;
        startMargin = 0.0F;
        firstMove = true;
        shouldHide = false;
        shouldShow = false;
    }

    @Override
    @TargetApi(11)
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            default:
                break;

            case MotionEvent.ACTION_MOVE:
                // firstMove limits the direction test to the first move that clears the slop;
                // later moves of the same gesture skip it.
                if (state == idleMode && Math.abs(event.getY() - downY) >= (float) ViewConfiguration.getTouchSlop() * density && firstMove)
                {
                    float hori = event.getX() - downX;
                    float vert = event.getY() - downY;
                    firstMove = false;
                    // The drag counts as vertical when vertical travel exceeds horizontal; a zero
                    // horizontal delta gives an infinite ratio and still passes.
                    if (Math.abs(vert / hori) > 1.0F && SlidingPanel.dragOffset >= 0.0F) {
                        if (vert > 0.0F) {
                            // Shifting downY by the slop makes the drag distance start from zero
                            // at the point where the drag was recognised, so the offset does not
                            // jump.
                            downY += (float) ViewConfiguration.getTouchSlop() * density;
                        } else if (vert < 0.0F) {
                            downY -= (float) ViewConfiguration.getTouchSlop() * density;
                        }
                        startMargin = SlidingPanel.dragOffset;
                        state = dragMode;
                    }
                }
                if (state == dragMode) {

                    float vert = event.getY() - downY;
                    // Moves of 10 px or less from downY are ignored in either direction.
                    if (vert >= 0.0F && Math.abs(vert) > 10F) {
                        // Pulling down reduces the offset, e.g. from a start of 300 a 120 px pull
                        // gives 180, floored at 0.
                        float offset = startMargin - vert;

                        shouldHide = false;
                        if (!owner.opened) {
                            shouldShow = true;
                        } else if (owner.opened) {
                            if (offset < 0.0F) {
                                offset = 0.0F;
                            }
                            if (SlidingPanel.dragAllowed) {
                                SlidingPanel.dragOffset = offset;
                            }

                        } else {
                            state = idleMode;
                        }

                    } else if (vert < 0.0F && Math.abs(vert) > 10F) {

                        shouldShow = false;
                        if (owner.opened) {

                            float offset = startMargin - vert;

                            // Pushing up grows the offset, capped at content height plus
                            // restMargin, e.g. 400 + 20 = 420.
                            if (offset > (float) owner.contentView.getHeight() + (float) owner.restMargin)
                                SlidingPanel.dragOffset = (float) owner.contentView.getHeight() + (float) owner.restMargin;
                            else
                                SlidingPanel.dragOffset = offset;

                            if (SlidingPanel.dragOffset >= (float) owner.contentView.getHeight() + owner.restMargin) {
                                shouldHide = true;
                            }

                        } else {
                            state = idleMode;
                        }
                    }
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                // The panel only changes on release, and only while no animation has blocked
                // dragging.
                if (shouldHide && SlidingPanel.dragAllowed && owner.opened) {
                    owner.closePanel();
                    shouldHide = false;
                } else if (shouldShow && SlidingPanel.dragAllowed && !owner.opened) {
                    owner.openPanel();
                    shouldShow = false;
                }
                state = idleMode;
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

    private int idleMode;
    float density;
    private int dragMode;
    int state;
    float downX;
    float downY;
    float startMargin;
    boolean firstMove;
    boolean shouldHide;
    boolean shouldShow;
}
