/*
 * Expandable list that draws a pinned group header over its top rows. onScroll and onLayout turn
 * the first visible row into a group and child position and ask the TreeAdapter for a header
 * state. updateHeader then positions the header and sets its alpha, and dispatchDraw paints it
 * over the list. The header view is not a child, so this class measures, lays out and hit-tests it
 * itself. Group expansion is tracked in the adapter through getGroupState and setGroupState, with
 * 1 for expanded and 0 for collapsed, and group clicks and header taps keep it in step with
 * expandGroup and collapseGroup.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

import unnamed.TreeAdapter;

public class IphoneTreeView extends ExpandableListView implements
	AbsListView.OnScrollListener, ExpandableListView.OnGroupClickListener {

    private TreeAdapter treeAdapter;
    private View headerView;
    private boolean headerVisible;
    private int headerWidth;
    private int headerHeight;
    private float downX;
    private float downY;
    /**
     * Starts at -1 so the first onLayout lays the header out, unless the adapter itself returns
     * -1.
     */
    private int headerState = -1;

	private static final int MAX_ALPHA = 255;

	public void setHeaderView(View headerView) {
		this.headerView = headerView;
		// The header gets full-width, wrap-content params; requestLayout below makes onMeasure
		// measure it and record headerWidth and headerHeight.
		headerView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,
			ViewGroup.LayoutParams.WRAP_CONTENT));
		if (this.headerView != null) { // 设置了头部时不需要边缘渐变
			setFadingEdgeLength(0);
		}

		requestLayout();
	}

	/**
	 * Registers this view as its own scroll and group-click listener; all three constructors call
	 * it.
	 */
	private void initListeners() {
		setOnScrollListener(this);
		setOnGroupClickListener(this);
	}

    public IphoneTreeView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initListeners();
    }

    public IphoneTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initListeners();
    }

    public IphoneTreeView(Context context) {
        super(context);
        initListeners();
    }

    private void toggleTopGroup() {
	    int firstVisiblePos = getFirstVisiblePosition();
	    long pos = getExpandableListPosition(firstVisiblePos);
	    int groupPos = ExpandableListView.getPackedPositionGroup(pos);
	    // Any state other than 1 counts as collapsed, so the group is expanded and marked 1. An
	    // adapter must already be set.
	    if (treeAdapter.getGroupState(groupPos) == 1) {
	        collapseGroup(groupPos);
	        treeAdapter.setGroupState(groupPos, 0);
	    } else {
	        expandGroup(groupPos);
	        treeAdapter.setGroupState(groupPos, 1);
	    }
	}

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (headerVisible) {
            switch (ev.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    // A down inside the header rectangle, from the top-left corner to headerWidth
                    // by headerHeight, is consumed so the rows under the header do not react to
                    // it.
                    if ((downX <= headerWidth) && (downY <= headerHeight)) {
                        return true;
                    }
                    break;
                    
                case MotionEvent.ACTION_UP:
                    float x = ev.getX();
                    float y = ev.getY();
                    float absX = Math.abs(x - downX);
                    float absY = Math.abs(y - downY);
                    int touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();

                    // A tap counts only if the finger lifts inside the header and moved no more
                    // than the touch slop on each axis; e.g. slop 16, down at (50,20) and up at
                    // (60,25) give 10 and 5, so the top group toggles.
                    if (x <= headerWidth && y <= headerHeight
                        && absX <= touchSlop && absY <= touchSlop) {
                        if (headerView != null) {
                            toggleTopGroup();
                        }
                        return true;
                    }
                    
                    break;
            }
        }
        
        return super.onTouchEvent(ev);
    }

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		// The adapter must implement TreeAdapter or this cast throws; a null adapter leaves
		// treeAdapter null, which onLayout and updateHeader check for.
		treeAdapter = (TreeAdapter) adapter;
	}

	/**
	 * 监听指示分组被点击
	 * 
	 * @param parent
	 * @param v
	 * @param groupPosition
	 * @param id
	 * @return
	 */
	@Override
	public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
		// Returning true below stops ExpandableListView's own expand and collapse, so only these
		// calls change expansion; a state other than 0 or 1 leaves the group as it is.
		if (treeAdapter.getGroupState(groupPosition) == 0) {
			treeAdapter.setGroupState(groupPosition, 1);
			parent.expandGroup(groupPosition);
		} else if (treeAdapter.getGroupState(groupPosition) == 1) {
			treeAdapter.setGroupState(groupPosition, 0);
			parent.collapseGroup(groupPosition);
		}
		return true;
	}

	// 测量列表时一并测量头部的大小
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			// The header is measured with the list's own specs; its size feeds the touch hit test
			// and every header layout.
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerWidth = headerView.getMeasuredWidth();
			headerHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		// Only the width follows the new display width; the height measured earlier is kept.
		headerWidth = getResources().getDisplayMetrics().widthPixels;
		if (headerView != null) {
			headerView.layout(0, 0, headerWidth, headerHeight);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		long flatPos = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPos);
		if (treeAdapter != null) {
			int State = treeAdapter.getHeaderState(groupPosition, childPosition);
			// The header is laid out again only when the adapter's state for the first visible row
			// differs from the last one seen.
			if (headerView != null && treeAdapter != null && State != headerState) { // 如果状态改变
				headerState = State; // 改变前一次的状态
				headerView.layout(0, 0, headerWidth, headerHeight); // 重画头部
			}
			updateHeader(groupPosition, childPosition);
		}
	}

	/**
	 * 根据滚动的分组和子条目来设置Header
	 * 
	 * @param groupPosition
	 * @param childPosition
	 */
	public void updateHeader(int groupPosition, int childPosition) {
		if (headerView != null && treeAdapter != null
			&& ((ExpandableListAdapter) treeAdapter).getGroupCount() != 0) {
			// States 0, 1 and 2 hide, pin and push the header; any other value leaves
			// headerVisible as it was.
			int state = treeAdapter.getHeaderState(groupPosition, childPosition);
			switch (state) {
				case 0: // 不显示头部
					headerVisible = false;
					break;
				case 1: // 头部固定显示
					treeAdapter.setHeaderAlpha(headerView, groupPosition, childPosition, MAX_ALPHA);
					if (headerView.getTop() != 0) {
						headerView.layout(0, 0, headerWidth, headerHeight); // left,top,right,bottom
					}
					headerVisible = true;
					break;
				case 2: // 头部被下一个分组向上推
					View firstView = getChildAt(0);// 得到包含Header和子条目的View
					int bottom = firstView.getBottom();// 它底部值
					int headerHeight = headerView.getHeight();// 头部本身的高度
					int y;
					int alpha;// 所显示的透明度
					// In the pushed state y and alpha follow the first row's bottom: with header
					// height 60 and bottom 45, y is -15 and alpha is 255 * 45 / 60 = 191, so the
					// header slides up and fades.
					if (bottom < headerHeight) {
						y = (bottom - headerHeight); // 底部值减头部本身的高度等于y的值,注意,这个y一般是负值
						alpha = MAX_ALPHA * (y + headerHeight) / headerHeight;
					} else {
						y = 0;
						alpha = MAX_ALPHA;
					}
					treeAdapter.setHeaderAlpha(headerView, groupPosition, childPosition, alpha);
					if (headerView.getTop() != y) {
						// The bottom edge uses the measured field this.headerHeight, while y and
						// alpha above use the laid-out height held in the local variable.
						headerView.layout(0, y, headerWidth, this.headerHeight + y);
					}
					headerVisible = true;
					break;
			}
		}

	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// The header is drawn after the list's children so it covers the top rows, at the position
		// set in updateHeader or onLayout.
		super.dispatchDraw(canvas);
		try {
			if (headerVisible && headerView != null) {
				//如果头部不为空，并且是可见的,那么就绘制一遍,注意绘制都是在布局的基础上操作的
				drawChild(canvas, headerView, getDrawingTime()); //只是重新画头部
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 滚动时回调，在这里更新吸顶Header的显示状态
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
		int totalItemCount) {

		long flatPos = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(flatPos);
		int childPosition = ExpandableListView.getPackedPositionChild(flatPos);

		if (firstVisibleItem == 0) {//第一个条目被拉离顶部时，强制刷新吸顶View的显示
			View itemView = getChildAt(0);//移到第一个View
			if (itemView != null) {
				int top = itemView.getTop();
				if (top > 0) {
					// getPackedPositionChild gives -1 for a group row, so -2 hands the adapter a
					// child position no packed position produces while the first row sits below
					// the top.
					childPosition = -2; //强制让其不等于初始值
				}
			}
		}
		updateHeader(groupPosition, childPosition);
	}

	/**
	 * 当滚动的状态改变时就会被回调
	 */
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

}
