/*
 * Displays one tab card header, with title, URL, favicon and close button, and supports
 * swipe-to-close. setTitle falls back to the last URL when the title is empty, while setUrl
 * toggles between the URL row and an alternate title view. The favicon slot shows a loading
 * animation while loading is true, and otherwise the site icon or the default logo. Touches go to
 * a SwipeTouchListener built from this view, alongside touch and fling thresholds read in the
 * constructor. Theme listening follows window attach and detach.
 */
package unnamed;

import android.animation.ValueAnimator;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.qihoo.browser.R;

/**
 * 标签卡标签头视图.
 */
public class TabTitleView extends RelativeLayout
    implements ThemeModeListener {
    private final TextView titleView;
    private final TextView urlView;
    /** URL所在的容器 */
    private View urlContainer;

    /* 当URL为空时显示标题 */
    private final TextView titleViewAlt;
    private final ImageView favIconView;
    /**
     * Site icon; while it is null and the header is not loading, the default logo is shown
     * instead.
     */
    private Bitmap favIcon = null;
    /**
     * Dropped on detach and reloaded on attach.
     */
    private Drawable defaultIcon = null;
    private String title;
    private String url;
    /**
     * True between setStatus(true) and setStatus(false); while set, the favicon slot keeps the
     * loading image.
     */
    private boolean loading = false;

    private ImageView closeButton;

    /** 标签页内容背景 */
    View contentContainer;

    int dragState = 1;

    boolean swiping;
    /** The view a swipe moves (the content), and the width it is measured against. */
    View swipeView;
    int cardWidth;
    /**
     * Thresholds from ViewConfiguration, scaled for screen density, set in the constructor.
     */
    int touchSlop;
    int minFlingVelocity;
    int maxFlingVelocity;
    /**
     * Short animation time from the platform, used by animateClose.
     */
    long animDuration;
    float downX;
    VelocityTracker velocityTracker;
    ScrawlCallback listener;

    public void setScrollCloseListener(ScrawlCallback listener) {
        this.listener = listener;
    }

    /** 监听手势滑动 */
    View.OnTouchListener touchListener = new SwipeTouchListener(this);

    /**
     * 以高度收缩动画关闭视图
     *
     * @param view 要关闭的视图
     */
    final void animateClose(final View view) {
        // A null view is ignored, so nothing animates.
        if (view == null) {
            return;
        }
        final RelativeLayout.LayoutParams layoutParams =
                (RelativeLayout.LayoutParams) view.getLayoutParams();
        // Animates height from the current value down to 1 over animDuration. HeightUpdateListener
        // receives the layout params that each value is applied through, and ViewRemoveListener is
        // attached as the animator listener.
        final ValueAnimator animator =
                ValueAnimator.ofInt(new int[]{view.getHeight(), 1}).setDuration(animDuration);
        animator.addUpdateListener(new HeightUpdateListener(this, layoutParams, view));
        animator.addListener(new ViewRemoveListener(this, view));
        animator.start();
    }

    public void setOnCloseListener(View.OnClickListener listener) {
        closeButton.setOnClickListener(listener);
    }

    public TabTitleView(final Context context) {
        super(context);
        inflate(context, R.layout.fragment_tab_title_item, this);
        contentContainer = findViewById(R.id.tab_title_content);
        // Swipes move the content container, not the whole header.
        swipeView = contentContainer;
        titleView =  (TextView) findViewById(R.id.title);
        urlView =  (TextView) findViewById(R.id.url);
        titleViewAlt =  (TextView) findViewById(R.id.title_alt);
        urlContainer = findViewById(R.id.url_container);
        favIconView = (ImageView) findViewById(R.id.favicon);
        closeButton = (ImageView) findViewById(R.id.tab_close);

        defaultIcon = context.getResources().getDrawable(
        		R.drawable.ic_logo_small);

        setId(R.id.tab_item_title);
        setOnTouchListener(touchListener);
        ViewConfiguration vc = ViewConfiguration.get(context);
        touchSlop = vc.getScaledTouchSlop();
        minFlingVelocity = vc.getScaledMinimumFlingVelocity();
        maxFlingVelocity = vc.getScaledMaximumFlingVelocity();
        animDuration = getResources().getInteger(android.R.integer.config_shortAnimTime);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().addListener(this, true);
        // 重新获取
        if (defaultIcon == null) {
            defaultIcon = getResources().getDrawable(
                    R.drawable.ic_logo_small);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().removeListener(this);
        defaultIcon = null;
    }

    public void setTitle(final String title) {
        this.title = title;
        StringBuilder sb = new StringBuilder();
        // An empty title shows the url last passed to setUrl, or an empty string if none. setUrl
        // does not refresh this text, so call setUrl first.
        if (TextUtils.isEmpty(this.title)) {
            sb.append(this.url == null ? "" : this.url);
        } else {
            sb.append(this.title);
        }
        titleView.setText(sb.toString());
        titleViewAlt.setText(sb.toString());
    }

    public void setUrl(final String url) {
        boolean isEmpty = TextUtils.isEmpty(url);
        updateUrlVisibility(isEmpty, url);
    }

    /**
     * Stores the url even when empty, which setTitle later relies on.
     */
    private void updateUrlVisibility(final boolean isEmpty, String url) {
        this.url = url;
        if (isEmpty) {
            urlContainer.setVisibility(GONE);
            titleViewAlt.setVisibility(VISIBLE);
        } else {
            titleViewAlt.setVisibility(GONE);
            urlContainer.setVisibility(VISIBLE);
            urlView.setText(url);
        }
    }

    public void setStatus(final boolean busy) {
        if (busy) {
            // Starts the animation only on the first busy call; repeated busy calls just
            // invalidate.
            if (!this.loading) {
                favIconView.setImageResource(R.drawable.ic_loading);
                Animation anim =
                    AnimationUtils.loadAnimation(getContext(),
                            R.anim.loading_icon);
                favIconView.startAnimation(anim);
            }
            favIconView.postInvalidate();
            this.loading = busy;
        } else if (!busy) {
            this.loading = busy;
            favIconView.clearAnimation();
            if (null == favIcon && null != defaultIcon) {
                favIconView.setImageDrawable(defaultIcon);
            } else {
                favIconView.setImageBitmap(favIcon);
            }
            favIconView.clearAnimation();
        }
    }

    public void setFavIcon(final Bitmap favIcon) {
        this.favIcon = favIcon;
        // While loading, the bitmap is only stored and appears at setStatus(false) or
        // refreshFavIcon; a null bitmap never clears the current image here.
        if (!this.loading) {
            if (null != this.favIcon ) {
                favIconView.clearAnimation();
                favIconView.setImageBitmap(this.favIcon);
            }
        }
    }

    public void refreshFavIcon() {
        // Restarts the loading animation even if it is already running.
        if (loading) {
            favIconView.setImageResource(R.drawable.ic_loading);
            Animation anim =
                AnimationUtils.loadAnimation(getContext(),
                        R.anim.loading_icon);
            favIconView.startAnimation(anim);
        } else {
            if (null == favIcon && null != defaultIcon) {
            	favIconView.setImageDrawable(defaultIcon);
            } else {
            	favIconView.setImageBitmap(favIcon);
            }
            favIconView.clearAnimation();
        }
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeId, String skinName) {
        // isNightMode selects the night background and the night close icon.
        contentContainer.setBackgroundResource(isNightMode ?
                R.drawable.dialog_bg_night : R.drawable.dialog_bg);
        closeButton.setImageResource(isNightMode ? R.drawable.ic_tab_close_night : R.drawable.ic_tab_close);
    }
}
