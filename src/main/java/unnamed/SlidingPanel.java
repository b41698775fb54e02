package unnamed;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.PopupWindow;

/**
 * A panel whose content view slides up out of sight and back down over a container view, with a
 * shadow, a bottom popup and a soft-keyboard check. Open: content at restMargin and the container
 * right below it; closed: content pulled up by its height.
 */
public class SlidingPanel extends FrameLayout {
    static final int BOTTOM_MARGIN = 0;
    static final int TARGET_MARGIN = 0;
    static final long KEYBOARD_CHECK_DELAY = 100L;
    /** How far the open panel is pulled up by a drag; shared by every panel. */
    static float dragOffset = 0.0F;
    /** Cleared while an open or close animation runs. */
    static boolean dragAllowed = true;

    View contentView;
    View containerView;
    View shadowView;
    View topOverlay;
    View placeholderView;
    View mainContent;
    /** The view whose thread applies a loaded drawable. */
    View imageHost;
    int restMargin;
    int currentMargin;
    int stepSize;
    boolean opened = true;
    boolean animating;
    boolean resetPending;
    boolean layoutLocked;
    boolean keyboardListening;
    boolean suppressKeyboard;
    boolean keyboardVisible;
    boolean layoutPending;
    boolean popupShowing;
    boolean popupLocked;
    PopupWindow popupWindow;
    View popupAnchor;
    final Rect visibleRect = new Rect();
    final Handler scrollHandler = new ScrollHandler(this);
    final Runnable keyboardCheckRunnable = new KeyboardCheckRunnable(this);
    /** Run once the slide-out animation of the popup has ended. */
    final Runnable endRunnable = new PopupDismissRunnable(this);

    public SlidingPanel(Context context) {
        this(context, null);
    }

    public SlidingPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
    }

    /** Slides the content back down into view. */
    void openPanel() {
        dragOffset = 0.0F;
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(), 0.0F);
        animator.addListener(new DrawerSnapListener(this));
        animator.start();
    }

    /** Slides the content up out of sight. */
    void closePanel() {
        ObjectAnimator animator = ObjectAnimator.ofFloat(contentView, "translationY", contentView.getTranslationY(),
                -(float) (contentView.getHeight() + restMargin));
        animator.addListener(new DrawerAnimatorListener(this));
        animator.start();
    }

    /** Lays the container's content out again, now or after the current pass. */
    void refreshDrawer(boolean now) {
        Runnable refresh = new LayoutRefreshRunnable(this);
        if (now) {
            refresh.run();
        } else {
            post(refresh);
        }
    }

    /** Keeps the container above the soft keyboard while it is shown. */
    void onKeyboardChanged(boolean shown, int keyboardHeight) {
        if (containerView != null && containerView.getLayoutParams() instanceof FrameLayout.LayoutParams) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) containerView.getLayoutParams();
            params.bottomMargin = shown ? keyboardHeight : BOTTOM_MARGIN;
            containerView.setLayoutParams(params);
        }
    }
}
