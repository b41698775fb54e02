/*
 * Gives player control layouts a base that makes itself focusable, including in touch mode, and
 * requests focus as soon as it is built. All three constructors go through the same setup, so
 * subclasses inflated from XML get this behaviour too.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 抢占焦点
 */
public abstract class BaseFocusLayout extends FrameLayout implements MediaControllerView {

    protected Context context;

    public BaseFocusLayout(Context context) {
        super(context);
        initView(context);
    }

    public BaseFocusLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public BaseFocusLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        setFocusable(true);
        setFocusableInTouchMode(true);
        // Child views get the first chance at focus. The layout keeps focus only when no
        // descendant wants it.
        setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        requestFocus();
    }
}
