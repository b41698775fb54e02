/*
 * Shows a cloud-label card with an icon, a title, an unread red dot and a "more" button that opens
 * a popup menu to move the card to the top of the card order or hide it. initNavigationCard has to
 * run first, because it sets the context, the content view, the popup sizes and the red dot, and
 * registers the card as the BrowserSettings card listener. setConfigData then fills in the title
 * from a CloudLabelModel and applies the current theme. The popup is built on the first tap and
 * shown by updateMenu on every tap. releaseResource removes the listener registration again.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.CloudLabelModel;
import com.qihoo.browser.navigation.NavigationPageView;
import com.qihoo.browser.util.BrowserUtil;

import java.util.ArrayList;

import unnamed.BrowserSettings;
import unnamed.ThemeManager;
import unnamed.SystemInfo;
import unnamed.AppGlobals;
import unnamed.UmengEventManager;
import unnamed.CloudLabelKind;

public class NavigationRecentCard extends NavigationBaseCard implements INavigationCardListener {
    /**
     * Built lazily by createPopupWindow on the first tap of the more button, so this and the menu
     * view fields below stay null until then.
     */
    private PopupWindow popupWindow;
    /**
     * Pixel sizes read from resources in initNavigationCard: popupWidth sets the menu width and
     * its x offset, and verticalGap is used to decide whether the menu is shown above the card.
     */
    private int popupWidth = 0;
    private int verticalGap = 0;
    private CloudLabelModel labelModel;

    private ImageView iconView;
    private TextView titleView;
    private ImageView moreButton;

    /**
     * Created in initNavigationCard and added to the title layout; it is visible while the shared
     * manager reports a non-zero unread count.
     */
    ImageView redDot;

    private View popupView;
    private TextView stickButton;
    private TextView deleteButton;
    private ImageView stickIcon;
    private ImageView deleteIcon;

    @Override
    public void setContentView(View view) {
        // A null view inflates the default layout with no parent, so its layout params stay null
        // until a parent adds it; setConfigData checks for that.
        if (view == null) {
            LayoutInflater service = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = service.inflate(R.layout.customized_cloudlabelview, null);
        } else {
            contentView = view;
        }
    }

    @Override
    public void initNavigationCard(Object... params) {
        // params is read as Context at index 0 and the content View (possibly null) at index 2;
        // index 1 is not used here.
        if (params == null || params.length <= 0) {
            return;
        }

        context = (Context) params[0];

        View view = (View) params[2];

        if (view != null) {
            setContentView(view);
        } else {
            setContentView(null);
        }

        popupWidth = context.getResources().getDimensionPixelSize(R.dimen.navigation_recent_card_menu_width);
        verticalGap = context.getResources().getDimensionPixelSize(R.dimen.navigation_recent_card_vertical_gap);

        // Registers this card as the settings card listener; releaseResource clears it with null.
        BrowserSettings.getInstance().setCardListener(this);

        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (actionListener != null) {
                    // The red dot is hidden only when an action listener handled the click.
                    actionListener.handleCardClick(65667093, CloudLabelKind.CLOUDLABEL.toString());
                    redDot.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Initial visibility follows the global card-enabled flag; onVisibilityChanged can change
        // it later.
        setVisibility(BrowserSettings.getInstance().isCardEnabled() ? View.VISIBLE : View.GONE);

        redDot = new ImageView(context);
        redDot.setId(R.id.recent_card_red_dot);

        redDot.setImageResource(R.drawable.red_dot);

        RelativeLayout.LayoutParams dotLayout = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        // Places the dot right of the title text with a 10dp top margin, which is 20px at density
        // 2.0.
        dotLayout.addRule(RelativeLayout.RIGHT_OF, R.id.item_recent_title_textView);
        dotLayout.setMargins(0, (int) (10 * SystemInfo.density), 0, 0);
        redDot.setLayoutParams(dotLayout);

        RelativeLayout relativeLayout = (RelativeLayout) contentView.findViewById(R.id.item_content_title);
        relativeLayout.addView(redDot);

        // Sets the initial dot state; setRedPoint repeats the same check later.
        if (AppGlobals.getSharedManager().getUnreadCount() != 0) {
            redDot.setVisibility(View.VISIBLE);
        } else {
            redDot.setVisibility(View.INVISIBLE);
        }

        iconView = (ImageView) contentView.findViewById(R.id.item_recent_title_imageIcon);
        titleView = (TextView) contentView.findViewById(R.id.item_recent_title_textView);
        moreButton = (ImageView) contentView.findViewById(R.id.item_recent_title_imageButton);
        moreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengEventManager.getInstance().onEvent(context, "Card_From_Computer_Message_More");
                boolean isNightMode = ThemeManager.getInstance().isNightMode();
                // The popup is created once and reused, while updateMenu runs on every tap so the
                // stick-button state and day/night colours are recomputed each time.
                if (popupWindow == null) {
                    createPopupWindow(isNightMode);
                }
                updateMenu(isNightMode);
            }
        });
    }

    public void setVisibility(int visibility) {
        if (contentView != null) {
            contentView.setVisibility(visibility);
        }
    }

    /**
     * Used both to find this card in the stored card order and as the cardId passed to card
     * listeners.
     */
    final String getCardId() {
        return "nav_recent";
    }

    /**
     * Stores the enabled flag in the shared manager; the delete menu item passes false.
     */
    final void setCardPinned(boolean isPinned) {
        AppGlobals.getSharedManager().setRecentCardEnabled(isPinned);
    }

    @Override
    public void onVisibilityChanged(boolean enable, String cardId) {
        if (enable) {
            setVisibility(View.VISIBLE);
        } else {
            setVisibility(View.GONE);
        }
    }

    @Override
    public void setConfigData(Object info, Object pos) {
        // With cards disabled, neither the position nor the title is updated.
        if (!BrowserSettings.getInstance().isCardEnabled()) {
            return;
        }

        if (pos != null) {
            // pos is parsed from toString, so Integer 3 and String "3" both give 3, while
            // non-numeric text throws NumberFormatException.
            position = Integer.parseInt(pos.toString());
        }

        if (info == null) {
            return;
        }

        // info must be a CloudLabelModel, otherwise the cast throws ClassCastException.
        labelModel = (CloudLabelModel) info;

        if (labelModel == null) {
            return;
        }

        titleView.setText(labelModel.getTitle());

        // Forces the title-row height, but only once the view has layout params from a parent.
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (params != null) {
            params.height = context.getResources().getDimensionPixelSize(R.dimen.navigation_item_title_height);
            contentView.setLayoutParams(params);
        }

        // Reapplies the current theme so the new content matches day or night mode.
        onThemeModeChanged(ThemeManager.getInstance().isNightMode(),
                ThemeManager.getInstance().getThemeIndex(),
                ThemeManager.getInstance().getThemeName());
    }

    /**
     * Re-reads the unread count. postInvalidate queues a redraw through the view's message queue,
     * so this can be called off the UI thread.
     */
    public void setRedPoint() {
        if(redDot != null) {
            if (AppGlobals.getSharedManager().getUnreadCount() != 0) {
                redDot.setVisibility(View.VISIBLE);
            } else {
                redDot.setVisibility(View.INVISIBLE);
            }

            redDot.postInvalidate();
        }
    }

    /**
     * This card ignores position changes.
     */
    @Override
    public void onPositionChanged(int position, String cardId) {
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeIndex, String themeName) {
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        // Swaps icon, more-button image, title colour and background selector between the night
        // and day resources.
        if (isNightMode) {
            iconView.setImageResource(R.drawable.ic_computer_night);
            moreButton.setImageResource(R.drawable.title_bar_more_night);

            titleView.setTextColor(resources.getColor(R.color.navigation_recent_night_title));

            contentView.setBackgroundResource(R.drawable.navigation_snapshot_night_selector);
        } else {
            iconView.setImageResource(R.drawable.ic_computer_day);
            moreButton.setImageResource(R.drawable.title_bar_more_day);

            titleView.setTextColor(resources.getColor(R.color.navigation_recent_day_title));

            contentView.setBackgroundResource(R.drawable.navigation_snapshot_day_selector);
        }
    }

    @Override
    public void releaseResource() {
        BrowserSettings.getInstance().setCardListener(null);
    }

    final void updateMenu(boolean isNightMode) {
        // The stick button is disabled when this card is already first, or when it is second
        // behind "nav_frequent_visit" while the BrowserUtil switch is off. For example, the order
        // ["nav_frequent_visit", "nav_recent", …] with the switch off disables it.
        ArrayList<String> cardList = BrowserSettings.getInstance().getCardOrder();
        if (getCardId().equals(cardList.get(0))) {
            updateButton(stickButton, false, isNightMode);
        } else if (getCardId().equals(cardList.get(1)) && cardList.get(0).equals("nav_frequent_visit") && !BrowserUtil.getInstance().isSwitchEnabled()) {
            updateButton(stickButton, false, isNightMode);
        } else {
            updateButton(stickButton, true, isNightMode);
        }

        // Delete button and divider colours follow the night flag; only the stick button's enabled
        // state varies.
        deleteButton.setBackgroundResource(isNightMode ? R.drawable.btn_day : R.drawable.btn_night);
        deleteButton.setTextColor(context.getResources().getColor(isNightMode ? R.color.f : R.color.f12));
        stickIcon.setBackgroundResource(isNightMode ? R.color.menu_divider_night : R.color.menu_divider_day);
        deleteIcon.setBackgroundResource(isNightMode ? R.color.menu_divider_night : R.color.menu_divider_day);

        // Aligns the menu's right edge about 4dp inside the card's right edge. For example, with
        // width 1080, popupWidth 400 and density 3 the offset is 12, so x = 1080 − 400 − 12 + 2 =
        // 670 and y = −30, pulling the menu 10dp up over the card.
        int popupOffset = (int) (4 * SystemInfo.density);
        int x = contentView.getWidth() - popupWidth - popupOffset + 2;
        int y = - (int) (10 * SystemInfo.density);

        int[] location = new int[2];
        contentView.getLocationOnScreen(location);
        // Show the menu above the card when it would run past the bottom of the page
        if (location[1] + 2 * verticalGap + y > NavigationPageView.pageHeight - (int) (15 * SystemInfo.density)) {
            // Moves the menu up past the card and two gaps; with verticalGap 40 and card height
            // 150, y becomes −230.
            y = - 2 * verticalGap - contentView.getHeight();
        }

        // showAsDropDown positions the menu relative to the bottom-left of contentView, shifted by
        // x and y.
        popupWindow.showAsDropDown(contentView, x, y);
        popupWindow.setFocusable(true);
    }

    private void updateButton(TextView button, boolean isEnable, boolean isNightMode) {
        if (isEnable) {
            button.setEnabled(true);
            button.setTextColor(context.getResources().getColor(isNightMode ? R.color.f : R.color.f12));
        } else {
            button.setEnabled(false);
            button.setTextColor(context.getResources().getColor(isNightMode ? R.color.f14 : R.color.f13));
        }
        button.setBackgroundResource(isNightMode ? R.drawable.btn_day : R.drawable.btn_night);
    }

    final void createPopupWindow(boolean isNightMode) {
        // Without a context or resources no popup is built, and popupWindow stays null.
        if (context == null) {
            return;
        }

        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        popupView = View.inflate(context, R.layout.navigation_recent_card_menu, null);

        stickButton = (TextView) popupView.findViewById(R.id.stick_button);
        deleteButton = (TextView) popupView.findViewById(R.id.delete_button);

        stickIcon = (ImageView) popupView.findViewById(R.id.stick_icon);
        deleteIcon = (ImageView) popupView.findViewById(R.id.delete_icon);

        stickButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Moves this card's id to the front of the stored order, saves it, and tells the
                // manager's listener the card is now at position 0.
                ArrayList<String> cardList = BrowserSettings.getInstance().getCardOrder();
                cardList.remove(getCardId());
                cardList.add(0, getCardId());
                BrowserSettings.getInstance().setCardOrder(cardList);
                if (NavigationCardManager.getInstance().getNavigationCardListener() != null) {
                    NavigationCardManager.getInstance().getNavigationCardListener().onPositionChanged(0, getCardId());
                }
                popupWindow.dismiss();
                UmengEventManager.getInstance().onEvent(context, "Card_From_Computer_Message_Stick_Button_Click");
            }
        });

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears the pinned flag first, then asks the manager's listener to hide the card,
                // and closes the menu.
                setCardPinned(false);
                NavigationCardManager.getInstance().getNavigationCardListener().onVisibilityChanged(false, getCardId());
                popupWindow.dismiss();
                UmengEventManager.getInstance().onEvent(context, "Card_From_Computer_Message_Delete_Button_Click");
            }
        });

        // The window is popupWidth wide and wraps its height; it is outside-touchable and
        // focusable so it can be dismissed by tapping elsewhere.
        popupWindow = new PopupWindow(context);
        popupWindow.setWidth(popupWidth);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setContentView(popupView);
        popupWindow.setBackgroundDrawable(new ColorDrawable(resources.getColor(R.color.popup_bg)));
        popupWindow.setFocusable(true);
    }
}
