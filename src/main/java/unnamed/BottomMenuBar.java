/*
 * Builds a horizontal bar of seven icon buttons in code and turns their clicks into action codes
 * for an ActionListener. createButtons adds the views, tags each id in ITEM_VIEW_IDS with the code
 * at the same index in ITEM_TAGS, and applies the current theme. onClick then passes that tag and
 * the view on unless clicks are locked. bindPageState reads a WebViewTab to enable back and
 * forward and to choose between back and home and between refresh and forward. onThemeModeChanged
 * swaps every button's icon and background for night or day mode.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.qihoo.browser.view.ImageTextview;
import com.qihoo.browser.R;

public class BottomMenuBar extends LinearLayout implements View.OnClickListener, InteractionLockListener, ThemeModeListener, BarAware {

    /**
     * Ids of the views created in createButtons, in the same order as ITEM_TAGS; the two arrays
     * must keep equal length because the tagging loop indexes both.
     */
    private static final int[] ITEM_VIEW_IDS = {R.id.menu_back, R.id.menu_home, R.id.menu_refresh, R.id.menu_forward, R.id.menu_more, R.id.menu_tabs, R.id.menu_night};
    /**
     * Action codes handed to ActionListener.onAction for the view at the same index in
     * ITEM_VIEW_IDS.
     */
    private static final int[] ITEM_TAGS = {65536001, 65536008, 65536003, 65536002, 65536006, 65536005, 65536004};

    public BottomMenuBar(Context context) {
        this(context, null);
    }

    public BottomMenuBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        // The buttons are created during construction, so the other methods read the button fields
        // as already set.
        init();
    }

    public void init() {

        setGravity(Gravity.CENTER_VERTICAL);
        setClickable(true);
        // createButtons must come first because updateTabCount writes into tabCountView, which
        // createButtons creates.
        createButtons();
        updateTabCount();
        // Loaded after the first setTabCount call, which passes animate false and so never touches
        // this animation.
        slideAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.bottom_menu_bar_slide_animation);

    }

    @Override
    public void onClick(View view) {
        // A click is dropped when no listener is set or while onChanged has locked interaction;
        // otherwise the Integer tag set in createButtons is sent as the action code.
        if (actionListener == null || interactionLocked) {
            return;
        } else {
            actionListener.onAction((Integer) view.getTag(), view);
            return;
        }
    }

    /**
     * Picks the toggle button's icon from both the selected and night flags, but its background
     * from the night flag alone; for example, selected in day mode gives the day "on" icon over
     * the day background.
     */
    public void updateToggleIcon(boolean selected, boolean isNightMode) {

            int iconRes;
            int bg;

            if (isNightMode) {
                iconRes = selected ? R.drawable.bottom_menu_bar_update_toggle_icon_icon_on_2 : R.drawable.bottom_menu_bar_update_toggle_icon_icon_2;
                bg = R.drawable.expandable_footer_shadow_view_icon;
            } else {
                iconRes = selected ? R.drawable.bottom_menu_bar_update_toggle_icon_icon_on : R.drawable.bottom_menu_bar_update_toggle_icon_icon;
                bg = R.drawable.bottom_menu_bar_update_toggle_icon_bg;
            }

            // Apply icon + background
            try {
                // Each resource call is wrapped on its own, so a failure while setting the icon
                // still lets the background be applied.
                toggleMenuButton.setImageResource(iconRes);
            } catch (Exception ignored) {}

            try {
                toggleMenuButton.setBackgroundResource(bg);
            } catch (Exception ignored) {}

    }

    /** The menu button shows its "on" icon while a security app is installed and safe browsing is on. */
    public void setToggleIcon(boolean installed, boolean safeBrowsing) {
        // Only the drawable changes here; the button's selected state is left as it is, and the
        // night flag comes from ThemeManager.
        updateToggleIcon(installed && safeBrowsing, ThemeManager.getInstance().isNightMode());
    }

    public void setToggleMenuEnabled(boolean enabled) {
        toggleMenuButton.setEnabled(enabled);
    }

    public void setToggleSelected(boolean selected) {
        toggleMenuButton.setSelected(selected);
    }

    public void setTabCountMenuEnabled(boolean enabled) {
        tabCountView.setEnabled(enabled);
    }

    public void setTabCountSelected(boolean selected) {
        tabCountView.setSelected(selected);
    }

    public void setActionListener(ActionListener actionInvoker) {
        actionListener = actionInvoker;
    }

    public void setOutLinkEnabled(boolean enabled) {
        // Read by bindPageState as a third reason to enable the back button.
        outLinkEnabled = enabled;
    }

    public void setMenuBarBackEnabled(boolean isEnabled) {
        if (backButton != null) {
            backButton.setEnabled(isEnabled);
        }
    }

    /**
     * Example: a single-use tab that cannot go back and whose page is unmodified keeps isloading
     * true, so home is shown in place of back; canGoBack, a modified page or a tab that is not
     * single-use each show back instead.
     */
    public void bindPageState(WebViewTab webViewTab) {
        boolean isloading = true;
        backButton.setEnabled(webViewTab.canGoBack() || webViewTab.isSpecialNavigation() || outLinkEnabled);
        forwardButton.setEnabled(webViewTab.canGoForward());
        // A modified page shows refresh and hides forward; an unmodified one does the reverse.
        boolean hasContent = webViewTab.isCurrentPageModified();
        refreshButton.setVisibility(hasContent ? VISIBLE : GONE);
        forwardButton.setVisibility(hasContent ? GONE : VISIBLE);
        // Even for a modified page, forward comes back in place of refresh when both the current
        // URL and the display URL are empty.
        if (hasContent && StringUtils.isEmpty(webViewTab.getCurrentUrl()) && StringUtils.isEmpty(webViewTab.getCurrentDisplayUrl())) {
            refreshButton.setVisibility(GONE);
            forwardButton.setVisibility(VISIBLE);
        }
        if (webViewTab.canGoBack() || hasContent || !webViewTab.isSingleUse()) {
            isloading = false;
        }
        if (isloading) {
            homeButton.setVisibility(VISIBLE);
            backButton.setVisibility(GONE);
        } else {
            homeButton.setVisibility(GONE);
            backButton.setVisibility(VISIBLE);
        }
    }

    public void setTabCount(int count, boolean animate) {
        tabCountView.setText(count);
        // The slide animation plays only on request; the count text changes either way.
        if (animate) {
            tabCountView.startAnimation(slideAnimation);
        }
    }

    @Override
    public void onChanged(boolean isLock) {
        // Called both by the interaction-lock source and by onEditModeChanged, so whichever
        // reports last decides the lock.
        interactionLocked = isLock;
    }

    /** While the speed-dial grid is edited its own bar covers this one, so clicks are locked. */
    @Override
    public void onEditModeChanged(boolean editMode) {
        onChanged(editMode);
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int curTheme, String themeCode) {
            // The AMOLED preference only changes the bar's own background; each button gets a
            // night or day background drawable.
            boolean userPreferAmoled = BrowserSettings.getInstance().isAmoledPreferred();
            // The toggle icon is rebuilt from the button's current selected state, so a theme
            // switch keeps its on or off look.
            boolean selected = toggleMenuButton.isSelected();
            tabCountView.onThemeModeChanged(isNightMode, curTheme, themeCode);
            updateToggleIcon(selected,isNightMode);
            if (isNightMode) {
                setBackgroundResource(userPreferAmoled ? R.drawable.bottom_menu_bar_bg_on : R.drawable.bottom_menu_bar_on_theme_mode_changed_bg_2);
                backButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_back_button_icon_2);
                backButton.setBackgroundResource(R.drawable.expandable_footer_shadow_view_icon);
                homeButton.setImageResource(R.drawable.bottom_menu_bar_home_button_icon);
                homeButton.setBackgroundResource(R.drawable.expandable_footer_shadow_view_icon);
                forwardButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_forward_button_icon_2);
                forwardButton.setBackgroundResource(R.drawable.expandable_footer_shadow_view_icon);
                tabCountView.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_tab_count_view_icon_2);
                tabCountView.setBackgroundResource(R.drawable.expandable_footer_shadow_view_icon);
                menuButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_menu_button_icon_2);
                menuButton.setBackgroundResource(R.drawable.expandable_footer_shadow_view_icon);
                refreshButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_refresh_button_icon_2);
                refreshButton.setBackgroundResource(R.drawable.expandable_footer_shadow_view_icon);
            } else {
                setBackgroundResource(userPreferAmoled ? R.drawable.history_content_container_bg : R.drawable.bottom_menu_bar_on_theme_mode_changed_bg);
                backButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_back_button_icon);
                backButton.setBackgroundResource(R.drawable.bottom_menu_bar_update_toggle_icon_bg);
                homeButton.setImageResource(R.drawable.bottom_menu_bar_home_button_icon);
                homeButton.setBackgroundResource(R.drawable.bottom_menu_bar_update_toggle_icon_bg);
                forwardButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_forward_button_icon);
                forwardButton.setBackgroundResource(R.drawable.bottom_menu_bar_update_toggle_icon_bg);
                tabCountView.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_tab_count_view_icon);
                tabCountView.setBackgroundResource(R.drawable.bottom_menu_bar_update_toggle_icon_bg);
                menuButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_menu_button_icon);
                menuButton.setBackgroundResource(R.drawable.bottom_menu_bar_update_toggle_icon_bg);
                refreshButton.setImageResource(R.drawable.bottom_menu_bar_on_theme_mode_changed_refresh_button_icon);
                refreshButton.setBackgroundResource(R.drawable.bottom_menu_bar_update_toggle_icon_bg);
            }
        }

    private void createButtons() {
        // Every button is 52 dp tall, e.g. 104 px at density 2. Width 0 with weight 1 splits the
        // bar's width equally among the visible buttons, and GONE buttons take no share.
        int iconSize = (int) (52.0F * SystemInfo.density);
        // One LayoutParams instance is shared by all seven buttons.
        LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(0, iconSize, 1.0F);

        backButton = createImageView(R.id.menu_back, itemParams);
        homeButton = createImageView(R.id.menu_home, itemParams);
        // Home and refresh start hidden; bindPageState later decides between back and home and
        // between forward and refresh.
        homeButton.setVisibility(GONE);
        refreshButton = createImageView(R.id.menu_refresh, itemParams);
        refreshButton.setVisibility(GONE);
        forwardButton = createImageView(R.id.menu_forward, itemParams);
        toggleMenuButton = createImageView(R.id.menu_more, itemParams);
        tabCountView = createImageTextView(R.id.menu_tabs, itemParams);
        menuButton = createImageView(R.id.menu_night, itemParams);
            // TapDetector swallows a press that starts within 200 ms of this button's last
            // release.
            menuButton.setOnTouchListener(new TapDetector(this));

        // Back and forward stay disabled until bindPageState sees history in a tab.
        backButton.setEnabled(false);
        forwardButton.setEnabled(false);

        // findViewById finds these children only because each was given its id and added above; a
        // click on any of them reaches onClick with its matching tag.
        for (int idx = 0; idx < ITEM_VIEW_IDS.length; idx++) {
            View itemView = findViewById(ITEM_VIEW_IDS[idx]);
            itemView.setOnClickListener(this);
            itemView.setTag(ITEM_TAGS[idx]);
        }

        ThemeManager themeManager = ThemeManager.getInstance();
        // Applies the current theme at creation; this needs every button field already set, so it
        // must stay after the buttons are built.
        onThemeModeChanged(themeManager.isNightMode(), themeManager.getThemeId(), themeManager.getThemeCode());
    }

    public boolean isHomeVisible() {
        return homeButton != null && homeButton.getVisibility() == VISIBLE;
    }

    private ImageView createImageView(int id, LinearLayout.LayoutParams itemParams) {
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(itemParams);
        imageView.setScaleType(ImageView.ScaleType.CENTER);
        imageView.setId(id);
        addView(imageView);
        return imageView;
    }

    private ImageTextview createImageTextView(int id, LinearLayout.LayoutParams itemParams) {
        ImageTextview imageTextView = new ImageTextview(getContext());
        imageTextView.setLayoutParams(itemParams);
        imageTextView.setId(id);
        imageTextView.setScaleType(ImageView.ScaleType.CENTER);
        addView(imageTextView);
        return imageTextView;
    }

    private void updateTabCount() {
        // Defaults to one tab; this value stays if settings are missing or if an exception is
        // thrown before a count is assigned.
        int tabCount = 1;
        if (BrowserSettings.getInstance() != null) {
            try {
                if (BrowserSettings.getInstance().isRecoverTabsEnabled()) {
                    String[] sims = SavedTabStore.getAllTabs(getContext());
                    // With tab recovery on, the count is the number of saved tabs, or one if the
                    // store returns null.
                    tabCount = sims != null ? sims.length : 1;
                } else {

                    tabCount = BrowserHelper.getTabCount(getContext());
                }
            } catch (Exception ignored) {
            }
        }
        setTabCount(tabCount, false);
    }

    private ActionListener actionListener;
    private ImageView backButton;
    private ImageView forwardButton;
    private ImageView homeButton;
    private ImageView refreshButton;
    private ImageView menuButton;
    private ImageView toggleMenuButton;
    private ImageTextview tabCountView;
    private Animation slideAnimation;
    private boolean interactionLocked;
    private boolean outLinkEnabled;
}
