package unnamed;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * A vertical layout holding a loading header above a scrollable view. Pulling the view down from
 * its start shows the header; letting go past the header's height starts a refresh, which lasts
 * until onRefreshComplete.
 */
public abstract class PullToRefreshBase<T extends View> extends LinearLayout {

    private final T refreshableView;
    private final LoadingLayout header;
    private PullMode mode = PullMode.PULL_FROM_START;
    private OnRefreshListener<T> listener;
    private boolean showIndicator = true;
    private boolean refreshing;
    private boolean beingDragged;
    private float initialY;
    private final int touchSlop;
    private final int headerHeight;

    public PullToRefreshBase(Context context) {
        this(context, null);
    }

    public PullToRefreshBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        header = new LoadingLayout(context);
        header.setVisibility(GONE);
        addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, headerHeight));
        refreshableView = createRefreshableView(context, attrs);
        addView(refreshableView, new LayoutParams(LayoutParams.MATCH_PARENT, 0, 1.0f));
    }

    protected abstract T createRefreshableView(Context context, AttributeSet attrs);

    /** True when the refreshable view shows its very start, so a pull down may begin. */
    protected abstract boolean isReadyForPull();

    public T getRefreshableView() {
        return refreshableView;
    }

    public LoadingLayout getLoadingLayoutProxy() {
        return header;
    }

    public void setMode(PullMode mode) {
        this.mode = mode;
    }

    public void setOnRefreshListener(OnRefreshListener<T> listener) {
        this.listener = listener;
    }

    public void setShowIndicator(boolean showIndicator) {
        this.showIndicator = showIndicator;
    }

    public boolean isPullDown() {
        return mode == PullMode.PULL_FROM_START;
    }

    public boolean isRefreshing() {
        return refreshing;
    }

    /** Shows the header in its loading state; the caller starts the load itself. */
    public void setRefreshing(boolean refreshing) {
        this.refreshing = refreshing;
        if (refreshing) {
            setHeaderHeight(headerHeight);
            header.showLoading(true);
        } else {
            onRefreshComplete();
        }
    }

    public void onRefreshComplete() {
        refreshing = false;
        header.showLoading(false);
        header.setVisibility(GONE);
    }

    private void setHeaderHeight(int height) {
        LayoutParams params = (LayoutParams) header.getLayoutParams();
        params.height = height;
        header.setLayoutParams(params);
        header.setVisibility(height > 0 ? VISIBLE : GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (mode == null || refreshing) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                beingDragged = false;
                initialY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (!beingDragged && isReadyForPull() && event.getY() - initialY > touchSlop) {
                    beingDragged = true;
                }
                break;
            default:
                beingDragged = false;
                break;
        }
        return beingDragged;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!beingDragged) {
            return super.onTouchEvent(event);
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_MOVE:
                // The header follows half the finger's travel.
                setHeaderHeight((int) Math.max(0, (event.getY() - initialY) / 2));
                header.indicator.setVisibility(showIndicator ? VISIBLE : INVISIBLE);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                beingDragged = false;
                if (header.getVisibility() == VISIBLE && header.getLayoutParams().height >= headerHeight) {
                    setRefreshing(true);
                    if (listener != null) {
                        listener.onPullToRefresh(this);
                    }
                } else {
                    setHeaderHeight(0);
                }
                return true;
            default:
                return true;
        }
    }

    /**
     * The header: a logo, the loading indicator, and a title over the last-updated label.
     */
    public static class LoadingLayout extends LinearLayout {
        final ImageView logo;
        final ImageView indicator;
        final TextView title;
        final TextView subTitle;

        LoadingLayout(Context context) {
            super(context);
            setOrientation(HORIZONTAL);
            setGravity(Gravity.CENTER);
            logo = new ImageView(context);
            addView(logo);
            indicator = new ImageView(context);
            addView(indicator);
            LinearLayout texts = new LinearLayout(context);
            texts.setOrientation(VERTICAL);
            title = new TextView(context);
            subTitle = new TextView(context);
            subTitle.setVisibility(GONE);
            texts.addView(title);
            texts.addView(subTitle);
            addView(texts);
        }

        void showLoading(boolean loading) {
            indicator.setVisibility(loading ? VISIBLE : INVISIBLE);
        }

        public void setLastUpdatedLabel(CharSequence label) {
            subTitle.setText(label);
            subTitle.setVisibility(label == null || label.length() == 0 ? GONE : VISIBLE);
        }

        public void setTextTypeface(Typeface typeface) {
            title.setTypeface(typeface);
            subTitle.setTypeface(typeface);
        }

        public void setTextColor(ColorStateList color) {
            title.setTextColor(color);
        }

        public void setSubTextColor(ColorStateList color) {
            subTitle.setTextColor(color);
        }

        public void setLoadingDrawable(Drawable drawable) {
            indicator.setImageDrawable(drawable);
        }

        public void setLoadingLogoDrawable(Drawable drawable) {
            logo.setImageDrawable(drawable);
        }
    }
}
