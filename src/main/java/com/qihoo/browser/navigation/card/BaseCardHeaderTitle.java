/*
 * Drives the title bar of a navigation card and its overflow menu. The constructor finds the
 * title, icon, arrow and content views in the card's name bar and wires the arrow to showMenu.
 * showMenu rebuilds the popup through initPopup, then sets item states and shows the popup in
 * updateMenuItems, registers for orientation changes and reports an event. The menu's stick item
 * moves the card to the front of the saved card order, and its delete item hides the card through
 * the subclass. Both items report to the listener held by NavigationCardManager, and the
 * subclass's card id selects the frequent-visit extras and the event names.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.navigation.NavigationPageView;

import java.util.ArrayList;

import unnamed.SystemInfo;
import unnamed.BrowserSettings;
import unnamed.BrowserUtil;
import unnamed.ContextMenuListener;
import unnamed.FrequentVisitHelper;
import unnamed.OrientationManager;
import unnamed.UmengEventManager;
import unnamed.ThemeManager;
import unnamed.VisitItem;

public abstract class BaseCardHeaderTitle implements ContextMenuListener {
    protected Context context;
    protected View rootView;
    protected ViewGroup container;
    protected TextView titleView;
    protected ImageView iconView;
    protected ImageView arrowView;
    protected FrameLayout contentLayout;
    /**
     * Rebuilt on every showMenu call and set to null on orientation change, so it is null before
     * the first menu and after a rotation.
     */
    PopupWindow popupWindow;
    private View popupView;

    private TextView frequentVisitButton;
    private TextView stickButton;
    private TextView deleteButton;
    private ImageView deleteIconLeft;
    private ImageView deleteIconRight;

    /**
     * itemWidth is the popup width and itemOffset the height of one menu row. Both are read from
     * dimensions in the constructor and used to size and place the menu.
     */
    private int itemWidth = 0, itemOffset = 0;

    public BaseCardHeaderTitle(Context context, View container) {
        this.context = context;
        this.rootView = container;
        itemWidth = context.getResources().getDimensionPixelSize(R.dimen.nav_card_menu_width);
        itemOffset = context.getResources().getDimensionPixelSize(R.dimen.nav_card_menu_item_height);

        // All views below are looked up inside the name bar. The refresh icon in the bar is hidden
        // because the header has no refresh control.
        this.container = (ViewGroup) this.rootView.findViewById(R.id.navigation_card_name_bar);
        this.container.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.GONE);
        this.titleView = (TextView) this.container.findViewById(R.id.navigation_card_name);
        this.iconView = (ImageView) this.container.findViewById(R.id.navigation_card_icon);
        this.arrowView = (ImageView) this.container.findViewById(R.id.navigation_card_change_icon);
        this.contentLayout = (FrameLayout) this.container.findViewById(R.id.navigation_card_content);
        arrowView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMenu();
            }
        });
    }

    public void setHeaderTitle(String title) {
        titleView.setText(title);
    }

    /**
     * Only the arrow image, the bar background and the title color follow the theme. Nothing
     * changes if the context returns no Resources.
     */
    public void onThemeModeChanged(boolean isNightMode, int skinDrawable, String skinDir) {
        Resources res = context.getResources();
        if (res != null) {
            if (isNightMode) {
                arrowView.setImageResource(R.drawable.nav_more_arrow_night);
                container.setBackgroundResource(R.drawable.card_top_bg_night);
                titleView.setTextColor(res.getColor(R.color.text_color_d3));
            } else {
                container.setBackgroundResource(R.drawable.card_top_bg);
                arrowView.setImageResource(R.drawable.nav_more_arrow_selector);
                titleView.setTextColor(res.getColor(R.color.text_color_26));
            }
        }
    }

    /**
     * Empty hook for subclasses. In this class it is called only from the frequent-visit menu
     * item, just before the popup is dismissed.
     */
    protected void onMenuDismissed() {

    }

    /**
     * Dropping the popup on rotation keeps it from staying at coordinates computed for the old
     * orientation; the next showMenu computes them again.
     */
    @Override
    public void onOrientationChange() {
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }
    }

    /**
     * A previous popup is dismissed first so that only one menu is on screen. initPopup must run
     * before updateMenuItems, which uses the item views and popup that initPopup creates and is
     * also where the popup is shown. Registering with OrientationManager lets onOrientationChange
     * close the menu on rotation. The chained id checks only report an event, and an id outside
     * the list reports nothing.
     */
    protected void showMenu() {
        // dismiss if menu has shown
        if (null != popupWindow) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        boolean isNightMode = ThemeManager.getInstance().isNightMode();

        initPopup(isNightMode);

        updateMenuItems(isNightMode);

        OrientationManager.getInstance().setListener(this);

        String cardId = getCardId();
        if (cardId.equals("nav_around_service")) {
            UmengEventManager.getInstance().onEvent(context, "Card_AroundService_More");
        } else if (cardId.equals("nav_hot_video")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Video_More");
        } else if (cardId.equals("nav_hot_funs")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Joke_More");
        } else if (cardId.equals("nav_hot_novel")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Story_More");
        } else if (cardId.equals("nav_ticket")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Ticket_More");
        } else if (cardId.equals("nav_top_news")) {
            UmengEventManager.getInstance().onEvent(context, "Card_News_More");
        } else if (cardId.equals("reci")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Hotspot_More");
        } else if (cardId.equals("nav_frequent_visit")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Often_View_More");
        } else if (cardId.equals("nav_topic")) {
            UmengEventManager.getInstance().onEvent(context, "Card_Hot_Dot_More");
        }
    }

    /**
     * The frequent-visit item is enabled only when loadFrequentVisits, called with a limit of 6,
     * returns a non-empty list.
     */
    private void updateMenuItems(boolean isNightMode) {
        if (getCardId().equals("nav_frequent_visit")) {
            ArrayList<VisitItem> vs = FrequentVisitHelper.loadFrequentVisits(context, 6);
            if (vs != null && vs.size() > 0) {
                setMenuItemState(frequentVisitButton, true, isNightMode);
            } else {
                setMenuItemState(frequentVisitButton, false, isNightMode);
            }
        }

        // The stick item is disabled when the card is already first in the saved order. It is also
        // disabled when the card is second behind the frequent-visit card while the BrowserUtil
        // flag is unset, and enabled otherwise. When the card is not first, the order must hold at
        // least two entries for get(1).
        ArrayList<String> orders = BrowserSettings.getInstance().getNavigationCardOrder();
        if (getCardId().equals(orders.get(0))) {
            setMenuItemState(stickButton, false, isNightMode);
        } else if (getCardId().equals(orders.get(1)) && orders.get(0).equals("nav_frequent_visit") && !BrowserUtil.getInstance().isFlagSet()) {
            setMenuItemState(stickButton, false, isNightMode);
        } else {
            setMenuItemState(stickButton, true, isNightMode);
        }

        deleteButton.setBackgroundResource(isNightMode ? R.drawable.nav_card_menu_night : R.drawable.nav_card_menu);
        deleteButton.setTextColor(context.getResources().getColor(isNightMode ? R.color.text_color_d5 : R.color.text_color_26));

        deleteIconLeft.setBackgroundResource(isNightMode ? R.color.nav_card_menu_icon_night : R.color.nav_card_menu_icon);
        deleteIconRight.setBackgroundResource(isNightMode ? R.color.nav_card_menu_icon_night : R.color.nav_card_menu_icon);

        // x places the popup so its right edge sits offsetX minus 2 pixels inside the container's
        // right edge. Example: with a 1080px bar, a 300px itemWidth and density 3, offsetX is 12
        // and x is 1080 - 300 - 12 + 2 = 770, so the right edge is at 1070.
        int offsetX = (int) (4 * SystemInfo.density);
        int x = container.getWidth() - itemWidth - offsetX + 2;

        // By default the menu overlaps the bottom of the bar by 10dp. menuHeight counts two rows,
        // or three when the frequent-visit row is present.
        int offsetY = -(int) (10 * SystemInfo.density);
        int[] location = new int[2];
        container.getLocationOnScreen(location);
        int menuHeight = itemOffset * 2;
        if (getCardId().equals("nav_frequent_visit")) {
            menuHeight = itemOffset * 3;
        }
        // show the menu above the title bar when it would run past the page bottom
        if ((location[1] + container.getHeight() + menuHeight + offsetY) > NavigationPageView.pageHeight) {
            // Example: itemOffset 120 gives a 240px menu. With the bar top at 1500, bar height
            // 150, offsetY -30 and pageHeight 1800, the check gives 1500 + 150 + 240 - 30 = 1860,
            // which exceeds 1800. offsetY becomes -390, so the menu spans 1260 to 1500 and ends at
            // the bar's top edge.
            offsetY = -menuHeight - container.getHeight();
        }

        popupWindow.showAsDropDown(container, x, offsetY);
        popupWindow.setFocusable(true);
    }

    /**
     * Disabled items get muted colors (d7 at night, d6 by day). The background drawable is the
     * same in both states and depends only on the theme.
     */
    private void setMenuItemState(TextView menuItem, boolean isEnable, boolean isNightMode) {
        if (isEnable) {
            menuItem.setEnabled(true);
            menuItem.setTextColor((context.getResources().getColor(
                    isNightMode ? R.color.text_color_d5 : R.color.text_color_26)));
        } else {
            menuItem.setEnabled(false);
            menuItem.setTextColor((context.getResources().getColor(
                    isNightMode ? R.color.text_color_d7 : R.color.text_color_d6)));
        }
        menuItem.setBackgroundResource(isNightMode ? R.drawable.nav_card_menu_night : R.drawable.nav_card_menu);
    }

    /**
     * Inflates a new menu view and PopupWindow on each call, so the listeners and item fields
     * belong to the current popup. Returns early without building a popup when there is no context
     * or no Resources.
     */
    private void initPopup(boolean isNightMode) {
        if (context == null) {
            return;
        }

        Resources res = context.getResources();
        if (res == null) {
            return;
        }

        popupView = View.inflate(context, R.layout.navigation_card_popup, null);

        frequentVisitButton = (TextView) popupView.findViewById(R.id.card_frequent_visit);
        stickButton = (TextView) popupView.findViewById(R.id.card_stick_top);
        deleteButton = (TextView) popupView.findViewById(R.id.card_delete);

        deleteIconLeft = (ImageView) popupView.findViewById(R.id.card_delete_image_left);
        deleteIconRight = (ImageView) popupView.findViewById(R.id.card_delete_image_right);
        // Only the frequent-visit card shows the frequent-visit row and the left delete icon. That
        // row only runs onMenuDismissed and closes the menu.
        if (getCardId().equals("nav_frequent_visit")) {
            frequentVisitButton.setVisibility(View.VISIBLE);
            deleteIconLeft.setVisibility(View.VISIBLE);
            frequentVisitButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMenuDismissed();
                    popupWindow.dismiss();
                }
            });
        }

        // Stick removes the card id from the saved order and reinserts it at index 0, so the card
        // is moved rather than duplicated. For example, [a, b, c] for card c becomes [c, a, b].
        // The order is saved before the listener is told about position 0.
        stickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardId = getCardId();
                ArrayList<String> orderArray = BrowserSettings.getInstance().getNavigationCardOrder();
                orderArray.remove(cardId);
                orderArray.add(0, cardId);
                BrowserSettings.getInstance().setNavigationCardOrder(orderArray);

                if (NavigationCardManager.getInstance().getNavigationCardListener() != null) {
                    NavigationCardManager.getInstance().getNavigationCardListener().onPositionChanged(0, getCardId());
                }
                popupWindow.dismiss();

                if (cardId.equals("nav_around_service")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_AroundService_Stick_Button_Click");
                } else if (cardId.equals("nav_hot_video")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Video_Stick_Button_Click");
                } else if (cardId.equals("nav_hot_funs")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Joke_Stick_Button_Click");
                } else if (cardId.equals("nav_hot_novel")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Story_Stick_Button_Click");
                } else if (cardId.equals("nav_ticket")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Ticket_Stick_Button_Click");
                } else if (cardId.equals("nav_top_news")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_News_Stick_Button_Click");
                } else if (cardId.equals("reci")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Hotspot_Stick_Button_Click");
                } else if (cardId.equals("nav_frequent_visit")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Often_View_Stick_Button_Click");
                } else if (cardId.equals("nav_topic")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Hot_Stick_Button_Click");
                }
            }
        });

        // Delete first hides the card through the subclass, then reports visibility false using
        // the id read before hiding.
        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String cardId = getCardId();
                setCardVisible(false);
                INavigationCardListener navigationCardListener = NavigationCardManager.getInstance().getNavigationCardListener();
                if (navigationCardListener != null) {
                    navigationCardListener.onVisibilityChanged(false, cardId);
                }
                popupWindow.dismiss();

                if (cardId.equals("nav_around_service")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_AroundService_Delete_Button_Click");
                } else if (cardId.equals("nav_hot_video")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Video_Delete_Button_Click");
                } else if (cardId.equals("nav_hot_funs")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Joke_Delete_Button_Click");
                } else if (cardId.equals("nav_hot_novel")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Story_Delete_Button_Click");
                } else if (cardId.equals("nav_ticket")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Ticket_Delete_Button_Click");
                } else if (cardId.equals("nav_top_news")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_News_Delete_Button_Click");
                } else if (cardId.equals("reci")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Hotspot_Delete_Button_Click");
                } else if (cardId.equals("nav_frequent_visit")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Often_View_Delete_Button_Click");
                } else if (cardId.equals("nav_topic")) {
                    UmengEventManager.getInstance().onEvent(context, "Card_Hot_Delete_Button_Click");
                }
            }
        });

        // The popup is exactly itemWidth wide and wraps its height. Being focusable and
        // outside-touchable with a transparent background drawable, it closes on a tap outside.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(itemWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(res.getColor(R.color.transparent_color)));
        popupWindow.setFocusable(true);
    }

    /**
     * 简述: 更改可见性
     *
     * @param isVisible           <code>boolean</code> 控件可见性
     */
    protected abstract void setCardVisible(boolean isVisible);

    /**
     * 简述: 获取 cardId
     */
    protected abstract String getCardId();
}
