/*
 * List view that draws a copy of the current section header pinned at its top while scrolling. It
 * registers itself as its own scroll listener and forwards events to any listener set through
 * setOnScrollListener. On each scroll it asks the SectionedListAdapter for the header view and
 * measures it. It then computes a vertical offset that pushes the pinned copy up as the next
 * section header arrives. dispatchDraw paints that view over the children, and setDragable can
 * block move events.
 */
package com.qihoo.freewifi.plugin.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListAdapter;

import unnamed.BaseListView;
import unnamed.SectionedListAdapter;
import unnamed.BaseListAdapter;

public class PinnedHeaderListView extends BaseListView implements
		AbsListView.OnScrollListener {

	/**
	 * headerType starts at 0, so the first scroll builds a fresh header instead of reusing
	 * pinnedHeader; headerPosition records the section last measured.
	 */
	private int headerType = 0, headerPosition = 0;
	private SectionedListAdapter pinnedAdapter;
	private OnScrollListener scrollListener;
	private View pinnedHeader;
	/**
	 * Zero or negative vertical translation applied when drawing the pinned header.
	 */
	private float headerOffset;
	private boolean pinnedEnabled = true, dragable = true;
	/**
	 * Width mode from the last onMeasure, reused when measuring the pinned header.
	 */
	private int measureMode;

	public PinnedHeaderListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public PinnedHeaderListView(Context context) {
		super(context);
		super.setOnScrollListener(this);
	}

	public void setAdapter(ListAdapter adapter) {
		pinnedHeader = null;
		// An adapter that is not a SectionedListAdapter throws ClassCastException here. Dropping
		// the old header makes the next scroll build one from the new adapter.
		pinnedAdapter = (SectionedListAdapter) adapter;
		super.setAdapter(adapter);
	}

	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (scrollListener != null) {
			scrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
		if (pinnedAdapter != null && pinnedAdapter.getCount() != 0
				&& pinnedEnabled) {
			// While the list's own header views are on screen nothing is pinned. Every visible row
			// is shown again, undoing any earlier hiding.
			if (firstVisibleItem < this.getHeaderViewsCount()) {
				pinnedHeader = null;
				headerOffset = 0;
				for (int i = firstVisibleItem; i < firstVisibleItem
						+ visibleItemCount; i++) {
					View headerView = getChildAt(i - firstVisibleItem);
					if (headerView != null) {
						headerView.setVisibility(View.VISIBLE);
					}
				}
				return;
			}
			// Adapter position past the list's own header views; the visible child at index i -
			// section belongs to adapter position i.
			int section = firstVisibleItem - this.getHeaderViewsCount();
			int viewType = pinnedAdapter.getSectionForPosition(section);

			pinnedHeader = obtainHeaderView(
					viewType,
					headerType == BaseListAdapter.pinnedHeaderType ? pinnedHeader
							: null);
			measureHeader(pinnedHeader);
			headerType = BaseListAdapter.pinnedHeaderType;
			headerOffset = 0.0f;

			for (int i = section; i < section + visibleItemCount; i++) {
				if (pinnedAdapter.isSectionHeader(i)) {
					View headerView = getChildAt(i - section);
					float headerTop = headerView.getTop();
					float pinnedHeaderHeight = pinnedHeader.getMeasuredHeight();
					headerView.setVisibility(View.VISIBLE);
					// Example: with a pinned height of 40, an incoming header with top 30 and
					// height 40 gives an offset of -10, so the pinned copy is drawn 10 pixels
					// higher. A header at or above the top is hidden because the pinned copy
					// stands in for it.
					if (pinnedHeaderHeight >= headerTop && headerTop > 0) {
						headerOffset = headerTop - headerView.getHeight();
					} else if (headerTop <= 0) {
						headerView.setVisibility(View.INVISIBLE);
					}
				}
			}
			invalidate();
		} else {
			pinnedHeader = null;
			headerOffset = 0;
			for (int i = firstVisibleItem; i < firstVisibleItem
					+ visibleItemCount; i++) {
				View headerView = getChildAt(i - firstVisibleItem);
				if (headerView != null) {
					headerView.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollListener != null) {
			scrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	private View obtainHeaderView(int section, View convertView) {
		// The header is measured and its section remembered only when the section changed or no
		// view was passed in for reuse.
		boolean shouldLayout = section != headerPosition
				|| convertView == null;
		View view = pinnedAdapter.getSectionHeaderView(section, convertView, this);
		if (shouldLayout) {
			measureHeader(view);
			headerPosition = section;
		}
		return view;
	}

	private void measureHeader(View pinnedView) {
		// Only views that request layout are measured. The width follows this list's measured
		// width; the height is exact when a positive height is set and otherwise unspecified, so
		// the content decides.
		if (pinnedView.isLayoutRequested()) {
			int widthMeasureSpec = MeasureSpec.makeMeasureSpec(
					this.getMeasuredWidth(), measureMode);
			ViewGroup.LayoutParams layoutParams = pinnedView.getLayoutParams();
			int heightMeasureSpec;
			if (layoutParams != null && layoutParams.height > 0) {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(
						layoutParams.height,
						MeasureSpec.EXACTLY);
			} else {
				heightMeasureSpec = MeasureSpec.makeMeasureSpec(0,
						MeasureSpec.UNSPECIFIED);

			}
			pinnedView.measure(widthMeasureSpec, heightMeasureSpec);
			pinnedView.layout(0, 0, pinnedView.getMeasuredWidth(),
					pinnedView.getMeasuredHeight());
		}
	}

	protected void dispatchDraw(Canvas canvas) {
		try{
			super.dispatchDraw(canvas);
			if (pinnedAdapter != null && pinnedEnabled && pinnedHeader != null) {
				// Drawn after the children so the pinned header covers them. The clip limits it to
				// its own height, and restoreToCount undoes the translate and clip.
				int saveCount = canvas.save();
				canvas.translate(0, headerOffset);
				canvas.clipRect(0, 0, this.getWidth(),
						pinnedHeader.getMeasuredHeight());
				pinnedHeader.draw(canvas);
				canvas.restoreToCount(saveCount);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
		scrollListener = onScrollListener;
	}

	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		measureMode = widthMode;
	}
	
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// When dragging is off, ACTION_MOVE is consumed without reaching the list, so a finger
		// drag cannot scroll it while other touch actions still pass through.
		return dragable || ev.getAction() != MotionEvent.ACTION_MOVE?super.dispatchTouchEvent(ev):true;
	}
	
	public void setDragable(boolean dragable){
		this.dragable = dragable;
	}

}
