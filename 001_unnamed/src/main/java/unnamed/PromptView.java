package unnamed;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.FrameLayout;
import android.widget.ImageView;
import com.qihoo.browser.R;

/**
 * Loading widget that can shows animated pictures when loading is in progress.<br>
 */
public class PromptView extends FrameLayout {
    /**
     * LoadingHandler shows these frames in order, wrapping the index at the array length.
     */
    int[] frameIds = {2130838161, 2130838162,
            2130838163, 2130838164, 2130838165,
            2130838166, 2130838167, 2130838168,
            2130838169, 2130838170, 2130838171,
            2130838172, 2130838173, 2130838174,
            2130838175, 2130838176, 2130838177,
            2130838178, 2130838179, 2130838180,
            2130838181, 2130838182};
    ImageView loadingIcon;
    private Animation showAnimation;
    private Animation hideAnimation;
    Handler handler;

    public PromptView(Context context) {
        this(context, null);
    }

    public PromptView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        inflate(getContext(), 2130903218, this);
        loadingIcon = (ImageView) findViewById(R.id.loding_icon);
        // The icon fades in over 100 ms while the frame loop starts at frame 0 right away.
        showAnimation = new AlphaAnimation(0.1f, 1.00f);
        showAnimation.setDuration(100);
        loadingIcon.startAnimation(showAnimation);
        handler = new LoadingHandler(this);
        Message msg = handler.obtainMessage();
        // obj carries the frame index, and LoadingHandler parses it from its text form.
        msg.obj = 0;
        handler.sendMessage(msg);
    }

    /**
     * Created on the first hide and reused on later calls.
     */
    private void createHideAnimation() {
        hideAnimation = new AlphaAnimation(1.00f, 0.1f);
        hideAnimation.setDuration(400);
    }

    public void hide() {
        if (hideAnimation == null) {
            createHideAnimation();
        }
        loadingIcon.startAnimation(hideAnimation);
    }

    public ImageView getLoadingIcon() {
        return loadingIcon;
    }

    /**
     * Counts as loading only while the icon is on screen and no hide fade has started.
     */
    public boolean isLoading() {
        return (loadingIcon != null && loadingIcon.isShown()
                && (hideAnimation == null || !hideAnimation.hasStarted()));
    }
}
