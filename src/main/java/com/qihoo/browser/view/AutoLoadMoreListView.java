/*
 * A list that starts a load when its last row scrolls into view, or when the footer hint text is
 * tapped. loadMore asks the LoadMoreListener for data only while haveRefreshData is true and no
 * load is running. The loading and loadingSet flags let the listener set the state itself or leave
 * it to loadMore. The footer holds hint text and a progress bar, and callers show or hide it with
 * showFooterText and hideFooter.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.ThemeManager;
import unnamed.LoadMoreListener;

/**
 * 滚动到底部自动加载更多的ListView
 */
public class AutoLoadMoreListView extends ListView implements View.OnClickListener,
		AbsListView.OnScrollListener {

	/**
	 * True while a load is running, and it blocks any further loadMore call until
	 * setLoading(false).
	 */
	private boolean loading = false;

	/**
	 * Marks whether setLoading was called since loadMore last started, so loadMore can tell if the
	 * listener already set the state.
	 */
	private boolean loadingSet = false;

	private LoadMoreListener loadMoreListener = null;

	/**
	 * When false, loadMore does nothing, so callers set it false once no more data exists.
	 */
	private boolean haveRefreshData = true;

	private TextView footerTextView = null;

	private View footerProgressView = null;

	private View footerView = null;

	public AutoLoadMoreListView(Context context) {
		super(context);
		initView();
	}

	public AutoLoadMoreListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	private void initView() {
		setCacheColorHint(Color.TRANSPARENT);
		setDividerHeight(0);
		setVerticalScrollBarEnabled(false);
		setHeaderDividersEnabled(false);
		setDividerHeight(0);
		setDivider(null);
		// An empty header view is added before the footer, and the footer starts hidden until
		// showFooterText is called.
		View v = new View(this.getContext());
		addHeaderView(v);
		footerView = LayoutInflater.from(getContext()).inflate(
				R.layout.xlistview_footer, null);
		addFooterView(footerView);
		footerTextView = (TextView) footerView
				.findViewById(R.id.xlistview_footer_hint_textview);
		footerProgressView = footerView
				.findViewById(R.id.xlistview_footer_progressbar);
		footerTextView.setOnClickListener(this);
		hideFooter();
		setOnScrollListener(this);

		ThemeManager.getInstance().applyTheme();
		// The footer's no-more text and its hint text are both given the common white color after
		// the theme is applied.
		TextView txt = (TextView) findViewById(R.id.nomore_text);
		txt.setTextColor(getResources().getColor(R.color.common_white));
		footerTextView.setTextColor(getResources().getColor(
				R.color.common_white));
	}

	/**
	 * 设置加载更多时的回调接口
	 */
	public void setOnLoaderMoreListener(LoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.xlistview_footer_hint_textview:
			// A tap on the hint re-enables loading before asking for more, even if
			// setHaveRefreshData(false) was called earlier.
			haveRefreshData = true;
			loadMore();
			break;
		default:
			break;
		}

	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {

	}

	public void showFooterText() {
		footerView.setVisibility(View.VISIBLE);
		footerTextView.setVisibility(View.VISIBLE);
		footerProgressView.setVisibility(View.GONE);
	}

	public void hideFooter() {
		footerTextView.setVisibility(View.GONE);
		footerProgressView.setVisibility(View.GONE);
		footerView.setVisibility(View.GONE);
	}

	/**
	 * 滚动时调用，当滑动到底部是自动加载更多
	 * 
	 * @param firstVisibleItem
	 *            当前第一个可见的item
	 * @param visibleItemCount
	 *            当前可见item的总数
	 * @param totalItemCount
	 *            item的总数
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {

		if (totalItemCount > 0) {
			// Example: first visible 5 plus 6 visible rows gives 11; with 11 items in total the
			// last row is on screen and a load is requested. Repeated scroll callbacks at the
			// bottom are stopped by the loading flag.
			int visibleLastIndex = firstVisibleItem + visibleItemCount;
			if (visibleLastIndex == totalItemCount) {
				loadMore();
			}
		}

	}

	/**
	 * 加载更多
	 */
	public void loadMore() {
		// loading is set even when no listener is attached. Only setLoading(false) clears it, so
		// each finished load must call that or no further load starts. A listener that sets the
		// state inside onLoadMore (a load done at once) keeps it.
		if (haveRefreshData && (!loading)) {
			// Cleared first so that a setLoading call from inside onLoadMore is detected
			// afterwards.
			loadingSet = false;
			if (loadMoreListener != null) {
				loadMoreListener.onLoadMore();
			}
			if (!loadingSet) {
				setLoading(true);
			}
		}
	}

	public void setLoading(boolean loading) {
		this.loading = loading;
		loadingSet = true;
	}

	public boolean isLoading() {
		return loading;
	}

	/**
	 * Setting false stops loads from scrolling, while a footer tap sets it back to true.
	 */
	public void setHaveRefreshData(boolean haveRefreshData) {
		this.haveRefreshData = haveRefreshData;
	}

	public boolean isHaveRefreshData() {
		return haveRefreshData;
	}
}
