/*
 * Loading widget that inflates a layout holding one image, fades it in and starts a LoadingHandler
 * loop that cycles the image through the frameIds drawables every 30 ms. The loop starts in the
 * constructor and keeps posting messages while loadingIcon is non-null. hide() only fades the icon
 * to 0.1 alpha over 400 ms and does not stop the loop. isLoading treats the view as loading while
 * the icon is shown and no hide animation has started.
 */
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
     * Animation frames in display order; LoadingHandler indexes them modulo the array length.
     */
    int[] frameIds = {R.drawable.prompt_frame_ids, R.drawable.prompt_frame_ids_2,
            R.drawable.prompt_frame_ids_3, R.drawable.prompt_frame_ids_4, R.drawable.prompt_frame_ids_5,
            R.drawable.prompt_frame_ids_6, R.drawable.prompt_frame_ids_7, R.drawable.prompt_frame_ids_8,
            R.drawable.prompt_frame_ids_9, R.drawable.prompt_frame_ids_10, R.drawable.prompt_frame_ids_11,
            R.drawable.prompt_frame_ids_12, R.drawable.prompt_frame_ids_13, R.drawable.prompt_frame_ids_14,
            R.drawable.prompt_frame_ids_15, R.drawable.prompt_frame_ids_16, R.drawable.prompt_frame_ids_17,
            R.drawable.prompt_frame_ids_18, R.drawable.prompt_frame_ids_19, R.drawable.prompt_frame_ids_20,
            R.drawable.prompt_frame_ids_21, R.drawable.prompt_frame_ids_22};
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
        // inflate attaches the layout to this view, so the icon can be found by id right after.
        inflate(getContext(), R.layout.prompt, this);
        loadingIcon = (ImageView) findViewById(R.id.loding_icon);
        showAnimation = new AlphaAnimation(0.1f, 1.00f);
        showAnimation.setDuration(100);
        loadingIcon.startAnimation(showAnimation);
        handler = new LoadingHandler(this);
        Message msg = handler.obtainMessage();
        // The first frame index is 0; LoadingHandler posts each following index.
        msg.obj = 0;
        handler.sendMessage(msg);
    }

    private void createHideAnimation() {
        hideAnimation = new AlphaAnimation(1.00f, 0.1f);
        hideAnimation.setDuration(400);
    }

    public void hide() {
        // The hide animation is built on the first hide and reused afterwards. Once it has
        // started, isLoading returns false.
        if (hideAnimation == null) {
            createHideAnimation();
        }
        loadingIcon.startAnimation(hideAnimation);
    }

    public ImageView getLoadingIcon() {
        return loadingIcon;
    }

    public boolean isLoading() {
        return (loadingIcon != null && loadingIcon.isShown()
                && (hideAnimation == null || !hideAnimation.hasStarted()));
    }
}
