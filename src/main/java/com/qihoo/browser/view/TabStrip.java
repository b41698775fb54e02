/*
 * Frame around the tab list: a header toolbar with add, close-all and switch-card buttons, a list
 * area holding a TabCenterContainer, and a footer. initViews must run after the children exist and
 * before any TabCenterView call, since it looks up every child and each tab method forwards to
 * tabContainer. After add, remove, activate and every measure pass, updateListHeight sizes the
 * list area to fit the tabs, up to the space above the footer. While attached it listens for theme
 * changes and recolors the header, footer, buttons and divider for day or night mode.
 */
package com.qihoo.browser.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.dialog.DialogUtil;

import unnamed.ActionListener;
import unnamed.DisplayUtils;
import unnamed.UmengEventManager;
import unnamed.TabTitleView;
import unnamed.TabCenterView;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;

/**
 * 标签条来自tab功能列表中的顶部和底部工具条，根据版本显示除去tab列表以外的view.
 * 
 */
public class TabStrip extends FrameLayout implements TabCenterView,
        View.OnClickListener, ThemeModeListener {

    /** 新标签. */
    private ImageView addButton;

    /** 关闭所有标签. */
    private TextView closeAllButton;

    /** 切换卡片. */
    private TextView cardButton;

    /** 标签容器. */
    private TabCenterContainer tabContainer;

    /**
     * header.
     */
    private View headerView;

    /** footer. */
    private View footerView;

    /**
     * Colored with the tab title text color in onThemeModeChanged.
     */
    private View dividerView;
    /** 页头工具条. */
    private RelativeLayout toolbar;
    /** 列表区域. */
    private View listArea;
    /** 单个标签页高度. */
    private int tabHeight;

    /**
     * Set once in initViews and used as the list area's bottom margin in both branches of
     * updateListHeight.
     */
    private int bottomMargin;

    /**
     * 指定上下文和属性的构造.
     * 
     * @param context
     *            上下文
     * @param attrs
     *            属性
     */
    public TabStrip(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * 指定上下文构造.
     * 
     * @param context
     *            上下文
     */
    public TabStrip(Context context) {
        super(context);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Registered while attached and removed on detach, so a detached strip gets no theme
        // callbacks.
        ThemeManager.getInstance().registerListener(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregisterListener(this);
    }

    /**
     * 初始化children.
     * 
     * @return tab控制器
     */
    public final TabCenterView initViews() {
        // A throwaway row is measured once; updateListHeight divides by this height, so it must
        // not be 0.
        tabHeight = measureHeight(new TabTitleView(getContext()));
        // The Activity cast requires an Activity context.
        bottomMargin = DisplayUtils.dipToPx((Activity)getContext(), 0);
        headerView = findViewById(R.id.header_area);
        tabContainer = (TabCenterContainer) findViewById(R.id.tab_container);
        cardButton = (TextView) findViewById(R.id.switchCard);
        addButton = (ImageView) findViewById(R.id.add_tab_btn);
        closeAllButton = (TextView) findViewById(R.id.closeAllTabs);
        dividerView = findViewById(R.id.divider);
        toolbar = (RelativeLayout) findViewById(R.id.header_toolbar);
        listArea = findViewById(R.id.list_area);
        footerView = findViewById(R.id.footer_area);
        closeAllButton.setOnClickListener(this);
        // At API 10 and below the add button is hidden and the card button takes its role: its
        // text changes and its id becomes add_tab_btn, so onClick sends it through the new-tab
        // case.
        if (Build.VERSION.SDK_INT <= 10) {
            addButton.setVisibility(View.GONE);
            cardButton.setText(getResources().getString(R.string.new_window));
            cardButton.setId(R.id.add_tab_btn);
            cardButton.setOnClickListener(this);
        } else {
            addButton.setOnClickListener(this);
            cardButton.setOnClickListener(this);
            if (Build.VERSION.SDK_INT >= 11) {
                // Any exception here, such as the parent not being a ViewGroup, is printed and
                // ignored.
                try {
                    ((ViewGroup) cardButton.getParent())
                            .setMotionEventSplittingEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return this;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes every touch that reaches the strip, so none fall through to views beneath it.
        return true;
    }

    private int measureHeight(View tab) {
        tab.setLayoutParams(new FrameLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        
        // The params were just set to WRAP_CONTENT, so lpHeight is not positive and the height
        // spec below is UNSPECIFIED; the row reports its natural height.
        ViewGroup.LayoutParams lps = tab.getLayoutParams();
        if (lps == null) {
            lps = new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT,
                    LayoutParams.WRAP_CONTENT);
        }
        // A parent spec of 0 is UNSPECIFIED, so the width is also unconstrained.
        int childWidthSpec = ViewGroup.getChildMeasureSpec(0, 0, lps.width);
        int lpHeight = lps.height;
        int childHeightSpec;
        if (lpHeight > 0) {
            childHeightSpec = MeasureSpec
                    .makeMeasureSpec(lpHeight, MeasureSpec.EXACTLY);
        } else {
            childHeightSpec = MeasureSpec.makeMeasureSpec(0,
                    MeasureSpec.UNSPECIFIED);
        }
        tab.measure(childWidthSpec, childHeightSpec);
        return tab.getMeasuredHeight();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // 关闭所有标签
            case R.id.closeAllTabs:
                // The container checks clickLocked and the listener; the event is reported either
                // way.
                tabContainer.onClick(v);
                UmengEventManager.getInstance().reportEvent(getContext(), "Tag_List_Close_ALL_Click");
                break;
            // 新标签页
            case R.id.add_tab_btn:
                UmengEventManager.getInstance().reportEvent(getContext(), "Tag_List_New_Click");
                tabContainer.onClick(v);
                break;
            // 切换卡片
            case R.id.switchCard:
                // On API 10 and below the card button's id was changed, so this case is not
                // reached for it.
                DialogUtil.showNetworkDialog(getContext(), false);
                UmengEventManager.getInstance().reportEvent(getContext(), "Tag_Exchange_To_Card");
                break;
        }
    }

    @Override
    public void addTab(int id, int forceIndexToInsert, boolean isForeground) {
        tabContainer.addTab(id, forceIndexToInsert, isForeground);
        updateListHeight();
    }

    /**
     * 更新列表高度.
     */
    private void updateListHeight() {

        // h is the space above the footer and msz the number of whole rows that fit. Example:
        // tabHeight 100, density 2, h 1000 gives msz 10; 3 tabs give 300 + 48 + 20 = 368, used
        // since it is at most h.
        int h = getMeasuredHeight() - footerView.getMeasuredHeight();
        int msz = h / tabHeight;
        int cny = tabContainer.getTabsCount();
        float dsty = getResources().getDisplayMetrics().density;
        // 标签数量不足一满屏
        if (cny < msz) {
            // 计算所有标签的高度
            int listHeight = (int) ((tabHeight) * cny + (8 * dsty) * cny + (10
                    * dsty));
            if (listHeight <= h) {
                h = listHeight;
            }
            // 列表区域的高度为所有标签的高度
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, h);
            lp.bottomMargin = bottomMargin;
            listArea.setLayoutParams(lp);
        } else {
            LinearLayout.LayoutParams lp =null;
            // h is 0 or less before the strip or footer has a measured size, so the list area
            // wraps its content instead.
            if ( h <=0) {
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            }else{
                lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, h);
            }
            lp.bottomMargin = bottomMargin;
            listArea.setLayoutParams(lp);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Rerun on every measure so the list area follows the strip's size.
        updateListHeight();
    }

    @Override
    public void removeTab(int id, boolean isSwitchingMode) {
        tabContainer.removeTab(id, isSwitchingMode);
        updateListHeight();
    }

    @Override
    public void setActiveTab(int id) {
        tabContainer.setActiveTab(id);
        // Activation also resizes the list area.
        updateListHeight();
    }

    @Override
    public void setTabStatus(int id, int progress) {
        tabContainer.setTabStatus(id, progress);
    }

    @Override
    public void setActionListener(ActionListener listener) {
        tabContainer.setActionListener(listener);

    }

    @Override
    public void setTabTitle(int id, String title) {
        tabContainer.setTabTitle(id, title);

    }

    @Override
    public void setTabUrl(int id, String url) {
        tabContainer.setTabUrl(id, url);
    }

    @Override
    public void setNoTraceState(boolean noTrace) {
    }

    @Override
    public void setTabFavIcon(int id, Bitmap favIcon) {
        tabContainer.setTabFavIcon(id, favIcon);
    }

    public void scrollToActiveTab() {
        // Scrolls now or after the next pre-draw, as scrollWhenLaidOut decides.
        tabContainer.scrollWhenLaidOut();
    }

    /**
     * 标签列表换肤.
     * 
     * @param isDayMode
     *            是否日间模式
     * @param alpha
     *            透明度
     * @param actionTag
     *            目前没用
     */
    @Override
    public void onThemeModeChanged(boolean isDayMode, int alpha, String actionTag) {
        // 页头和页尾颜色相同
        int bg = isDayMode ? getResources().getColor(
                R.color.titlebar_view_day_mode_bg) : getResources().getColor(
                R.color.titlebar_view_night_mode_bg);
        // The header and footer share one background color.
        headerView.setBackgroundColor(bg);
        footerView.setBackgroundColor(bg);
        // 字色
        int colortext = isDayMode ? getResources().getColor(
                R.color.tab_switcher_view_title_color_daymode)
                : getResources().getColor(
                        R.color.tab_switcher_view_title_color_nightmode);
        // 关闭所有
        closeAllButton
                .setBackgroundResource(isDayMode ? R.drawable.theme_button_day
                        : R.drawable.theme_button_night);
        // 切换卡片
        cardButton.setBackgroundResource(isDayMode ? R.drawable.theme_button_day
                : R.drawable.theme_button_night);
        // 添加标签
        addButton
                .setBackgroundResource(isDayMode ? R.drawable.menu_new_tab_day
                        : R.drawable.menu_new_tab_night);
        // The divider takes the title text color, not a background color resource.
        dividerView
                .setBackgroundColor(colortext);

    }

    public TabCenterContainer getTabCenterContainer() {
        return tabContainer;
    }

}
