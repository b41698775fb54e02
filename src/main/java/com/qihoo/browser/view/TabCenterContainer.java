/*
 * Vertical list of tab rows behind the TabCenterView interface: tabViews maps each tab id to its
 * TabTitleView and tabIndexMap maps each row back to its id, so clicks are reported to the
 * ActionListener with that id. addTab and removeTab keep both maps and the child list in step,
 * then updateMargins moves the extra spacing to the current first and last rows. setActiveTab
 * moves the selected state, and scrollWhenLaidOut scrolls the parent ScrollView to the selected
 * row, waiting for a pre-draw pass when the row has not been placed yet. Row callbacks and scrawl
 * state from ScrawlCallback arrive here.
 */
package com.qihoo.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import java.util.HashMap;

import com.qihoo.browser.R;

import unnamed.ActionListener;
import unnamed.CrashLogger;
import unnamed.DisplayUtils;
import unnamed.ScrawlCallback;
import unnamed.UmengEventManager;
import unnamed.StringUtils;
import unnamed.TabTitleView;
import unnamed.TabCenterView;
import unnamed.TabManager;
import unnamed.TabPreDrawListener;

/**
 * 标签切换容器.
 * 
 */
public class TabCenterContainer extends LinearLayout implements TabCenterView,
        View.OnClickListener, ScrawlCallback {

    /** tab操作监听. */
    private ActionListener actionListener;

    private ScrollView scrollView;

    /**
     * Keyed by tab id; the capacity of 15 is only an initial size.
     */
    final SparseArray<TabTitleView> tabViews = new SparseArray<TabTitleView>(
            15);
    /**
     * Keys are the row views; clicks on inner views walk up their parents to reach a key.
     */
    final HashMap<View, Integer> tabIndexMap = new HashMap<View, Integer>(15);

    /** 当前选中标签. */
    private View currentTab;

    /**
     * Set by onStateChange; only the add_tab_btn and closeAllTabs cases in onClick check it.
     */
    private boolean clickLocked = false;

    /** 将指定容器滚动到其当前标签. */
    public static void scrollToCenter(TabCenterContainer container) {
        container.scrollToCenter();
    }

    /** 返回指定容器的当前标签. */
    public static View getCurrentTab(TabCenterContainer container) {
        return container.currentTab;
    }

    /**
     * 指定推荐布局文件的构造.
     * 
     * @param context
     *            Context
     * @param attrs
     *            属性
     */
    public TabCenterContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 指定上下文.
     * 
     * @param context
     *            上下文
     */
    public TabCenterContainer(Context context) {
        super(context);
    }

    /**
     * With no children the forced index is used. Otherwise TabManager.getTabLimit() picks: 0 puts
     * the new row after the current one, 1 before it, any other value keeps forceIndex. Example:
     * current row at 2 and limit 0 gives 3; with no current row, indexOfChild gives -1 and limit 0
     * gives 0.
     */
    private int computeNextIndex(int forceIndex) {
        int index = forceIndex;
        if (getChildCount() == 0) {
            return index;
        }
        int activeTabIndex = indexOfChild(currentTab);
        switch (TabManager.getTabLimit()) {
            case 0:
                index = activeTabIndex + 1;
                break;
            case 1:
                index = activeTabIndex - 1;
                break;
            default:
                break;
        }
        return index;
    }

    /**
     * 添加标签.
     * 
     * @param tabId
     *            标签id
     * @param forceIndexToInsert
     *            指定插入位置
     * @param incognito
     *            是否隐身
     */
    @Override
    public void addTab(int tabId, int forceIndexToInsert, boolean incognito) {
        int index;
        TabTitleView tabView = new TabTitleView(getContext());
        // The row reports its close, click and scroll-close events back to this container.
        tabView.setOnCloseListener(TabCenterContainer.this);
        tabView.setOnClickListener(this);
        tabView.setScrollCloseListener(this);
        // Both maps are filled before the view is added, so callbacks always find the id.
        tabViews.put(tabId, tabView);
        tabIndexMap.put(tabView, tabId);
        index = computeNextIndex(forceIndexToInsert);
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.WRAP_CONTENT);
        // An index past the end is turned into an append and logged.
        if (index > getChildCount()) {
            index = getChildCount();
            CrashLogger.debug("TabCenterContainer", "newTab--> index out of child count");
        }
        addView(tabView, index, lp);
        // Rerun after each insert, since the first and last rows may have changed.
        updateMargins();

        // Touches are not split across rows; the call exists from API 11.
        if (Build.VERSION.SDK_INT >= 11) {
            this.setMotionEventSplittingEnabled(false);
        }
    }

    /**
     * 移除指定标签.
     * 
     * @param tabToRemoveId
     *            要移除的标签id
     * @param isSwitchingMode
     *            是否切换模式
     */
    @Override
    public void removeTab(int tabToRemoveId, boolean isSwitchingMode) {
        clearAnimation();

        // Removed from both maps so a stale row cannot report an id.
        TabTitleView viewToRemove = tabViews.get(tabToRemoveId);
        tabViews.remove(tabToRemoveId);
        tabIndexMap.remove(viewToRemove);
        removeView(viewToRemove);
        updateMargins();

    }

    @Override
    public void setActiveTab(int tabId) {
        TabTitleView tabToActivate = tabViews.get(tabId);
        setCurrentActiveTab(tabToActivate);
    }

    /**
     * 更新当前选中标签.
     * 
     * @param tabActivated
     *            当前tab
     */
    private void setCurrentActiveTab(View tabActivated) {
        // Skips an unknown id (null) and the tab already current, so selection and layout are not
        // redone.
        if (tabActivated == null || tabActivated.equals(currentTab)) {
            return;
        }
        // 将选中状态进行转换
        if (currentTab != null) {
            currentTab.setSelected(false);
        }
        currentTab = tabActivated;
        currentTab.setSelected(true);
        currentTab.requestLayout();
    }

    @Override
    public void setTabStatus(int id, int progress) {
        TabTitleView selectedTab = tabViews.get(id);
        if (selectedTab != null) {
            // 1 to 99 and -1 give a true status; 0, 100 and any other value give false. Example:
            // 50 is true, 100 is false.
            if (progress > 0 && progress < 100) {
                selectedTab.setStatus(true);
            } else if (progress == -1) {
                selectedTab.setStatus(true);
            } else {
                selectedTab.setStatus(false);
            }
        }
    }

    @Override
    public void setTabTitle(int id, String title) {
        TabTitleView selectedTab = tabViews.get(id);
        if (selectedTab != null) {
            selectedTab.setTitle(title);
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        this.actionListener = listener;
    }

    @Override
    public void setTabUrl(int id, String url) {
        TabTitleView selectedTab = tabViews.get(id);
        if (selectedTab != null) {
            // An empty url is passed to the row as null.
            selectedTab.setUrl(StringUtils.isEmpty(url) ? null : url);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.del_view:
                if (actionListener != null) {
                    // The id comes from the clicked view itself, so it is found only when that
                    // view is a key in tabIndexMap.
                    actionListener.onAction(
                            66060293,
                            tabIndexMap.get(view));
                }
                break;
            // 关闭标签
            case R.id.background:
                if (actionListener != null) {
                    // Three parent hops go from the background view to its row; changing the
                    // nesting inside the row changes which view is looked up here and compared
                    // with currentTab.
                    boolean selected = ((View) view.getParent().getParent()
                            .getParent()).equals(currentTab);
                    // 关闭当前标签
                    actionListener.onAction(66060289,
                            tabIndexMap.get(view.getParent().getParent()
                                    .getParent()), selected);
                    UmengEventManager.getInstance().reportEvent(getContext(),
                            "Tag_Close_One_Click_List");
                }
                break;
            // 新标签页
            case R.id.add_tab_btn:
                // This case and the close-all case are reached from TabStrip.onClick and are
                // ignored while clickLocked is true.
                if (!clickLocked && actionListener != null) {
                    actionListener.onAction(66060292);
                }
                break;
            // 关闭所有标签
            case R.id.closeAllTabs:
                if (!clickLocked && actionListener != null) {
                    actionListener.onAction(66060295);
                }
                break;

        }
    }

    /**
     * 第一个和最后一个标签有额外边距.
     */
    private void updateMargins() {
        // The last row gets 7dp bottom margin and the row before it loses it. A lone row gets 10dp
        // top margin; with more than two rows the first gets 12dp and the second 0. With exactly
        // two rows top margins are left as they were. The Activity casts require an Activity
        // context.
        int childCount = getChildCount();
        if (childCount > 0) {
            LinearLayout.LayoutParams lp = (LayoutParams) getChildAt(
                    getChildCount() - 1).getLayoutParams();
            lp.bottomMargin = DisplayUtils.dipToPx((Activity)getContext(),7);
            if (childCount > 1) {
                ((LayoutParams) getChildAt(childCount - 2).getLayoutParams()).bottomMargin = 0;
            }
        }

        if (childCount == 1) {
            LinearLayout.LayoutParams lp = (LayoutParams) getChildAt(0)
                    .getLayoutParams();
            lp.topMargin = DisplayUtils.dipToPx((Activity)getContext(),10);
        }
        if (childCount > 2) {
            LinearLayout.LayoutParams lp = (LayoutParams) getChildAt(0)
                    .getLayoutParams();
            lp.topMargin = DisplayUtils.dipToPx((Activity)getContext(),12);
            lp = (LayoutParams) getChildAt(1).getLayoutParams();
            lp.topMargin = 0;
        }
    }

    /**
     * 滚动到当前标签.
     */
    public void scrollWhenLaidOut() {
        // The parent is taken as the ScrollView, so this container must sit directly inside one.
        if (null != currentTab) {
            if (null == scrollView) {
                scrollView = (ScrollView) getParent();
            }
            // A top of 0 is taken as not laid out yet, so scrolling waits for the pre-draw
            // listener.
            if (0 == currentTab.getTop()) {
                currentTab.getViewTreeObserver().addOnPreDrawListener(
                        new TabPreDrawListener(this));
            } else {
                scrollToCenter();
            }
        }
    }

    private void scrollToCenter() {
        // Example: parent 800 high, row 100 high at top 1000 gives trueHeight 700 and a target of
        // 1000 + 50 - 350 = 700; ScrollView.scrollTo clamps it to the scroll range.
        int selectTabHeight = currentTab.getMeasuredHeight();
        int trueHeight = ((ViewGroup) getParent()).getHeight()
                - selectTabHeight;
        int tabTop = currentTab.getTop();
        scrollView.scrollTo(scrollView.getScrollX(),
                tabTop + selectTabHeight / 2 - trueHeight / 2);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Size changes, such as TabStrip resizing the list area, scroll to the current tab again.
        scrollWhenLaidOut();
    }

    @Override
    public void setTabFavIcon(int id, Bitmap favIcon) {
        TabTitleView selectedTab = tabViews.get(id);
        if (selectedTab != null) {
            // A null icon is replaced by ic_tab_shortcut, decoded again on each such call.
            if (favIcon == null) {
                favIcon = BitmapFactory.decodeResource(getResources(),
                        R.drawable.ic_tab_shortcut);
            }
            selectedTab.setFavIcon(favIcon);
        }
    }

    @Override
    public void setNoTraceState(boolean noTrace) {
    }

    /**
     * 返回标签数量.
     * 
     * @return 标签数量
     */
    public int getTabsCount() {
        if (tabViews != null) {
            // Counts the map, which addTab and removeTab keep equal to the rows.
            return tabViews.size();
        } else {
            return 0;
        }
    }

    @Override
    public void onViewClick(View view) {
        if (actionListener != null) {
            // The view is a direct child of a row, so one parent hop finds the key; the report
            // matches the background case in onClick.
            final boolean selected = view.getParent().equals(currentTab);
            actionListener.onAction(66060289,
                    tabIndexMap.get(view.getParent()), selected);
            UmengEventManager.getInstance().reportEvent(getContext(),
                    "Tag_Slide_Close");
        }
    }

    @Override
    public void onViewLongClick(View view) {
        if (actionListener != null) {
            // Sends the same code as the del_view case in onClick.
            actionListener.onAction(66060293,
                    tabIndexMap.get(view.getParent()));
        }
    }

    @Override
    public void onStateChange(boolean isScrawling) {
        // Locks the add and close-all buttons while scrawling is true.
        clickLocked = isScrawling;

    }
}
