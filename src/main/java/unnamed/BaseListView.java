package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

/**
 * The free Wi-Fi list: pull it down past the hint row's full height and let go to refresh (the
 * listener is told; stopRefresh folds the row away). Its second header is the WifiStatusView panel.
 */
public class BaseListView extends ListView {
    private TextView refreshHeader;
    private WifiStatusView apHeader;
    private PullRefreshCallback listener;
    private int hintText, hintNormal, hintReady;
    private float lastY = -1;
    private int pullHeight;
    private int refreshHeight;
    private boolean refreshing;

    public BaseListView(Context context) {
        super(context);
        init(context);
    }

    public BaseListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BaseListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        refreshHeight = (int) (60 * context.getResources().getDisplayMetrics().density);
        refreshHeader = new TextView(context);
        refreshHeader.setGravity(Gravity.CENTER);
        refreshHeader.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, 0));
        addHeaderView(refreshHeader, null, false);
        apHeader = new WifiStatusView(context);
        addHeaderView(apHeader, null, false);
    }

    public void setHintText(int res) {
        hintText = res;
    }

    public void setHintNormal(int res) {
        hintNormal = res;
    }

    public void setHintReady(int res) {
        hintReady = res;
    }

    public void setListViewListener(PullRefreshCallback listener) {
        this.listener = listener;
    }

    public void setRefreshBg(int color) {
        refreshHeader.setBackgroundColor(color);
    }

    public WifiStatusView getHeaderView() {
        return apHeader;
    }

    public WifiStatusView getApViewHeader() {
        return apHeader;
    }

    private void setPullHeight(int height) {
        pullHeight = Math.max(0, height);
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) refreshHeader.getLayoutParams();
        lp.height = pullHeight;
        refreshHeader.setLayoutParams(lp);
    }

    private void setHint(int res) {
        if (res != 0) {
            refreshHeader.setText(res);
        }
    }

    /** Shows the refreshing row and tells the listener. */
    public void startRefresh() {
        refreshing = true;
        setPullHeight(refreshHeight);
        setHint(hintText);
        if (listener != null) {
            listener.onRefresh();
        }
    }

    public void stopRefresh() {
        refreshing = false;
        setPullHeight(0);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float dy = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                if (!refreshing && getFirstVisiblePosition() == 0 && (pullHeight > 0 || dy > 0)) {
                    setPullHeight(pullHeight + (int) (dy / 2));
                    setHint(pullHeight >= refreshHeight ? hintReady : hintNormal);
                }
                break;
            default:
                lastY = -1;
                if (!refreshing) {
                    if (pullHeight >= refreshHeight) {
                        startRefresh();
                    } else {
                        setPullHeight(0);
                    }
                }
                break;
        }
        return super.onTouchEvent(ev);
    }
}
