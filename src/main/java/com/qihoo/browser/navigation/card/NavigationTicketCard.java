/*
 * Shows a ticket card on the navigation page: a header, today's date and a sale date, an order
 * button and three configurable links. initNavigationCard binds the context and content view,
 * looks up each child view and applies the current theme. setConfigData then fills the link titles
 * from a TicketModel, attaches the link listeners and recomputes the dates. Clicks forward a URL
 * or the card name to the ActionListener, and long presses pass the URL and the view's screen
 * centre to the context-menu listener. The card must be initialised before any theme or data call,
 * because those methods use the bound views without null checks.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.component.update.models.TicketDateModel;
import com.qihoo.browser.component.update.models.TicketModel;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import unnamed.ActionListener;
import unnamed.AppGlobals;
import unnamed.CrashLogger;
import unnamed.NavigationCardActions;
import unnamed.UmengEventManager;
import unnamed.NavigationDataManager;
import unnamed.ThemeManager;

public class NavigationTicketCard extends NavigationBaseCard implements OnClickListener, OnLongClickListener {
    /**
     * Log tag passed to CrashLogger when building the long-press menu fails.
     */
    private final String tag = "NavigationTicketCard";
    /**
     * Set by setConfigData and read by openLink and showLinkMenu. Those can only run after
     * setConfigData, because the link click and long-click listeners are attached there.
     */
    private TicketModel ticket;

    // view in content
    private Button orderButton;
    private LinearLayout linkContainer;
    private TextView leftLink;
    private TextView centerLink;
    private TextView rightLink;
    private ImageView firstDivider;
    private ImageView secondDivider;
    private ImageView topDivider;
    private ImageView bottomDivider;
    private TextView titleText;
    private TextView subtitleText;
    private TextView startDate;
    private TextView todayLabel;
    private TextView endDate;
    private TextView sellDayLabel;
    private LinearLayout contentLayout;

    private CardHeaderTitle headerTitle;
    /**
     * Typed copy of the listener the base class also receives. onClick and openLink send every
     * action through it.
     */
    private ActionListener actionListener;
    /**
     * Narrowed copy of the context listener, used only by showLinkMenu to request the long-press
     * menu.
     */
    private NavigationCardActions contextListener;

    @Override
    public void onThemeModeChanged(boolean night, int themeId,
            String themeName) {
        // Only the header is null-checked. The other views are dereferenced directly, so
        // initNavigationCard must have bound them before this runs.
        if (headerTitle != null) {
            headerTitle.onThemeModeChanged(night, themeId, themeName);
        }

        if (night) {
            contentLayout.setBackgroundResource(R.drawable.navigation_ticket_card_content_layout_bg);
            titleText.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));
            subtitleText.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));
            startDate.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_start_date_text_color_2));
            todayLabel.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));
            endDate.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_start_date_text_color_2));
            sellDayLabel.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));

            orderButton.setTextColor(context.getResources().getColor(R.color.order_button_text_color));
            orderButton.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_order_button_bg_2);

            linkContainer.setBackgroundResource(R.color.on_theme_mode_changed_link_container_bg_color_2);
            leftLink.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));
            centerLink.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));
            rightLink.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color));
            leftLink.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_left_link_bg);
            centerLink.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_left_link_bg);
            rightLink.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_left_link_bg);

            firstDivider.setBackgroundResource(R.color.on_theme_mode_changed_first_divider_bg_color_2);
            secondDivider.setBackgroundResource(R.color.on_theme_mode_changed_first_divider_bg_color_2);

            topDivider.setBackgroundColor(context.getResources().getColor(R.color.safe_protect_preview_bg_bg_color_on));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.safe_protect_preview_bg_bg_color_on));

        } else {
            contentLayout.setBackgroundResource(R.drawable.navigation_hot_word_card_content_view_bg);
            titleText.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color_2));
            subtitleText.setTextColor(context.getResources().getColor(R.color.subtitle_text_text_color));
            startDate.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_start_date_text_color));
            todayLabel.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color_2));
            endDate.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_start_date_text_color));
            sellDayLabel.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color_2));

            orderButton.setTextColor(context.getResources().getColor(R.color.title_text_color_night));
            orderButton.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_order_button_bg);

            linkContainer.setBackgroundResource(R.color.on_theme_mode_changed_link_container_bg_color);
            leftLink.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color_2));
            centerLink.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color_2));
            rightLink.setTextColor(context.getResources().getColor(R.color.on_theme_mode_changed_title_text_text_color_2));
            leftLink.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_left_link_bg_2);
            centerLink.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_left_link_bg_2);
            rightLink.setBackgroundResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_left_link_bg_2);

            firstDivider.setBackgroundResource(R.color.on_theme_mode_changed_first_divider_bg_color);
            secondDivider.setBackgroundResource(R.color.on_theme_mode_changed_first_divider_bg_color);

            topDivider.setBackgroundColor(context.getResources().getColor(R.color.background_view_bg_color));
            bottomDivider.setBackgroundColor(context.getResources().getColor(R.color.background_view_bg_color));
        }

    }

    @Override
    public void setContentView(View view) {
        // Without a supplied view the card inflates its own layout with no parent root, so the
        // root's XML layout params aren't resolved against a container here.
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(
                    Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.navigation_ticket_card_view, null);
            contentView = view;
        } else {
            contentView = view;
        }
    }

    @Override
    public void setActionListener(ActionListener listener) {
        super.setActionListener(listener);
        actionListener = listener;
    }

    @Override
    public void setContextListener(unnamed.ContextMenuListener contextListener) {
        super.setContextListener(contextListener);
        // The cast throws ClassCastException if the listener passed in is not a
        // NavigationCardActions.
        this.contextListener = (NavigationCardActions) contextListener;
    }

    @Override
    public void initNavigationCard(Object... objects) {
        // objects[0] must be a Context and objects[2] an optional content view; objects[1] is not
        // read here. The length check only guards index 0, so callers must pass at least three
        // arguments.
        if (objects != null && objects.length > 0) {
            context = (Context) objects[0];
            View cv = (View) objects[2];
            if (cv != null) {
                setContentView(cv);
            } else {
                setContentView(null);
            }

            // View lookups must follow setContentView, since they search contentView, which is
            // assigned there.
            contentLayout = (LinearLayout) contentView.findViewById(R.id.content_layout);
            // consume every touch on the card body
            contentLayout.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    return true;
                }
            });

            // The header is built before the theme is applied, so the onThemeModeChanged call
            // below also themes its icon.
            headerTitle = new CardHeaderTitle(context, contentView);

            orderButton = (Button) contentView.findViewById(R.id.order_button);
            orderButton.setOnClickListener(this);
            linkContainer = (LinearLayout) contentView.findViewById(R.id.link_container);
            leftLink = (TextView) contentView.findViewById(R.id.ticket_link_left);
            centerLink = (TextView) contentView.findViewById(R.id.ticket_link_center);
            rightLink = (TextView) contentView.findViewById(R.id.ticket_link_right);
            firstDivider = (ImageView) contentView.findViewById(R.id.first_divider);
            secondDivider = (ImageView) contentView.findViewById(R.id.second_divider);
            topDivider = (ImageView) contentView.findViewById(R.id.top_divider);
            bottomDivider = (ImageView) contentView.findViewById(R.id.bottom_divider);

            startDate = (TextView) contentView.findViewById(R.id.start_date);
            todayLabel = (TextView) contentView.findViewById(R.id.today_label);
            endDate = (TextView) contentView.findViewById(R.id.end_date);
            sellDayLabel = (TextView) contentView.findViewById(R.id.sell_date_label);
            titleText = (TextView) contentView.findViewById(R.id.title_text);
            subtitleText = (TextView) contentView.findViewById(R.id.sub_title_text);

            // The theme is applied last because onThemeModeChanged touches every view bound above.
            ThemeManager tm = ThemeManager.getInstance();
            onThemeModeChanged(tm.isNightMode(), tm.getThemeId(), tm.getThemeName());
        }

    }

    @Override
    public void releaseResource() {
    }

    @Override
    public void setConfigData(Object model, Object position) {
        // With a null model the link texts and listeners stay as they were, but the dates are
        // still refreshed.
        if (model != null) {
            ticket = (TicketModel) model;
            if (ticket != null) {
                // The model must hold at least three links. Indices 0, 1 and 2 map to the left,
                // centre and right views, matching the indices that onClick and onLongClick pass
                // to openLink and showLinkMenu.
                leftLink.setText(ticket.getLinks().get(0).getTitle());
                leftLink.setOnClickListener(this);
                leftLink.setOnLongClickListener(this);
                centerLink.setText(ticket.getLinks().get(1).getTitle());
                centerLink.setOnClickListener(this);
                centerLink.setOnLongClickListener(this);
                rightLink.setText(ticket.getLinks().get(2).getTitle());
                rightLink.setOnClickListener(this);
                rightLink.setOnLongClickListener(this);
            }
        }
        refreshDates();
    }

    private void refreshDates() {
        // Loads the date model again on every call. If it is null, both date texts and labels keep
        // their previous state.
        TicketDateModel dateModel = NavigationDataManager.getInstance().createLoader(context).loadTicketDate(context);
        if (dateModel != null) {
            Calendar todayCal = Calendar.getInstance();
            Calendar selldayCal = Calendar.getInstance();
            // Asset data carries no usable timestamps, so today comes from the clock, the sale
            // date is computed locally and both custom labels are hidden.
            if (dateModel.isFromAssets()) {
                todayCal.setTimeInMillis(System.currentTimeMillis());
                long currentTime = System.currentTimeMillis();
                Date date = new Date(currentTime);
                SimpleDateFormat dateformat = new SimpleDateFormat("yyyy-MM-dd");
                Date laterCutoff;
                // days between today and the sale day; fewer before the fixed cut-off dates
                int afterDay = 59;
                try {
                    laterCutoff = dateformat.parse("2014-12-06");
                    // The offset is chosen against two cut-offs: before the earlier one it is 47,
                    // between the two it is 53, and from the later one on it stays 59. A parse
                    // failure keeps whatever value was already set, such as 59 if the first parse
                    // throws.
                    if (laterCutoff != null && date.before(laterCutoff)) {
                        afterDay = 53;
                        Date earlierCutoff = dateformat.parse("2014-12-05");
                        if (earlierCutoff != null && date.before(earlierCutoff)) {
                            afterDay = 47;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                selldayCal.setTime(date);
                // Calendar is lenient, so the day overflow carries into later months. For example,
                // day 20 of a 31-day month plus 47 gives 67, which becomes day 36 of the next
                // month and, if that month has 30 days, day 6 of the month after.
                selldayCal.set(Calendar.DAY_OF_MONTH, selldayCal.get(Calendar.DAY_OF_MONTH) + afterDay);
                todayLabel.setVisibility(View.GONE);
                sellDayLabel.setVisibility(View.GONE);
            } else {
                // Server values are in seconds and are scaled to milliseconds. The 1000L keeps the
                // product in long arithmetic; 1,400,000,000 seconds times 1000 would overflow an
                // int.
                todayCal.setTimeInMillis(dateModel.getTodaytime() * 1000L);
                selldayCal.setTimeInMillis(dateModel.getSelldaytime() * 1000L);
                String todayText = dateModel.getCustomtoday();
                // A custom label is shown only when the server sends non-empty text; otherwise it
                // is hidden.
                if (todayText != null && !TextUtils.isEmpty(todayText)) {
                    todayLabel.setVisibility(View.VISIBLE);
                    todayLabel.setText(todayText);
                } else {
                    todayLabel.setVisibility(View.GONE);
                }
                String sellText = dateModel.getCustomsellday();
                if (sellText != null && !TextUtils.isEmpty(sellText)) {
                    sellDayLabel.setVisibility(View.VISIBLE);
                    sellDayLabel.setText(sellText);
                } else {
                    sellDayLabel.setVisibility(View.GONE);
                }
            }

            // Calendar.MONTH is zero-based, hence the +1. MONTH 0 with DAY_OF_MONTH 5 displays as
            // "1月5日".
            startDate.setText((todayCal.get(Calendar.MONTH) + 1) + "月" + todayCal.get(Calendar.DAY_OF_MONTH) + "日");
            endDate.setText((selldayCal.get(Calendar.MONTH) + 1) + "月" + selldayCal.get(Calendar.DAY_OF_MONTH) + "日");
        }
    }


    @Override
    public void onClick(View v) {
        // Each branch records its analytics event before performing the action, and the view id
        // decides which link index is opened.
        switch (v.getId()) {
            case R.id.ticket_link_left:
                UmengEventManager.getInstance().onEvent(context, "Homepage_Card_trantickets_button_left");
                openLink(0);
                break;
            case R.id.ticket_link_center:
                UmengEventManager.getInstance().onEvent(context, "Homepage_Card_trantickets_button_center");
                openLink(1);
                break;
            case R.id.ticket_link_right:
                UmengEventManager.getInstance().onEvent(context, "Homepage_Card_trantickets_button_right");
                openLink(2);
                break;
            case R.id.order_button:
                UmengEventManager.getInstance().onEvent(context, "HomePage_Card_traintickets_order");
                // The order button sends the localized card name string, not a URL, using the same
                // action code as openLink.
                actionListener.onAction(65667086, context.getResources().getString(R.string.navigation_ticket_card));
                break;
            default:
                break;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        // Returning true for every view marks the long press as handled, so no click follows it.
        switch (v.getId()) {
            case R.id.ticket_link_left:
                showLinkMenu(0, v);
                break;
            case R.id.ticket_link_center:
                showLinkMenu(1, v);
                break;
            case R.id.ticket_link_right:
                showLinkMenu(2, v);
                break;
            default:
                break;
        }
        return true;
    }

    private void openLink(int index) {
        String url = ticket.getLinks().get(index).getLink();
        // URLs that begin with the prefix from resources get today's date appended as a query
        // parameter. "x?a=1" becomes "x?a=1&train_date_value=<yyyy-MM-dd>", while "x" becomes
        // "x?train_date_value=<yyyy-MM-dd>".
        if (url.startsWith(context.getResources().getString(R.string.navigation_ticket_card_train_date_value))) {
            CharSequence dateStr = android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
            String dateParam = "train_date_value=" + dateStr.toString();
            if (url.contains("?")) {
                url = url + "&" + dateParam;
            } else {
                url = url + "?" + dateParam;
            }
        }
        actionListener.onAction(65667086, url);
    }

    private void showLinkMenu(int index, View v) {
        // Builds the same date-suffixed URL as openLink. Any failure, such as a missing link
        // index, is logged under tag instead of being thrown.
        try {
            String url = ticket.getLinks().get(index).getLink();
            if (url.startsWith(context.getResources().getString(R.string.navigation_ticket_card_train_date_value))) {
                CharSequence dateStr = android.text.format.DateFormat.format("yyyy-MM-dd", System.currentTimeMillis());
                String dateParam = "train_date_value=" + dateStr.toString();
                if (url.contains("?")) {
                    url = url + "&" + dateParam;
                } else {
                    url = url + "?" + dateParam;
                }
            }
            // No menu is requested when the URL is empty or no context listener has been set.
            if (contextListener != null && !TextUtils.isEmpty(url)) {
                int[] location = new int[2];
                v.getLocationOnScreen(location);
                // The menu is anchored at the view's centre in screen coordinates. A view at (100,
                // 400) measuring 120 by 40 gives (160, 420).
                int xPosition = location[0] + v.getMeasuredWidth() / 2;
                int yPosition = location[1] + v.getMeasuredHeight() / 2;
                contextListener.onCardClick(0, v, url, xPosition, yPosition);
            }
        } catch (Exception e) {
            CrashLogger.error(tag, e.getMessage());
        }
    }

    /**
     * Header for this card: it sets a fixed title, swaps the icon per theme, and stores visibility
     * and identity through the base header hooks.
     */
    private class CardHeaderTitle extends BaseCardHeaderTitle {
        private View.OnTouchListener touchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return true;
            }
        };

        public CardHeaderTitle(Context context, View content) {
            super(context, content);
            setupViews();
        }

        private void setupViews() {
            titleView.setText(context.getResources().getString(R.string.navigation_ticket_card_title_view));
            titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16f);
            // Returning true from the shared listener consumes touches on the header container so
            // they do not pass to views beneath it.
            container.setOnTouchListener(touchListener);
        }

        @Override
        public void onThemeModeChanged(boolean night, int themeId, String themeName) {
            super.onThemeModeChanged(night, themeId, themeName);
            if (night) {
                // The base class themes the shared header parts first; this branch only replaces
                // the icon with the night or day drawable.
                iconView.setImageResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_icon_view_icon_2);
            } else {
                iconView.setImageResource(R.drawable.navigation_ticket_card_on_theme_mode_changed_icon_view_icon);
            }
        }

        @Override
        protected void setCardVisible(boolean visible) {
            // Visibility is saved in the app-wide shared manager rather than on this card
            // instance.
            AppGlobals.getSharedManager().setTicketCardVisible(visible);
        }

        @Override
        protected String getCardId() {
            // Fixed identifier the base header uses for this card.
            return "nav_ticket";
        }
    }

}
