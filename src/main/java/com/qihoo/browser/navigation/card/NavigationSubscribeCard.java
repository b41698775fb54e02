/*
 * Shows a card-manager entry card that reuses the cloud-label layout, hides its icons and button,
 * and shows a centred "card manager" title. A tap, unless BrowserUtil reports it as a frequent
 * click, clears a visible red dot together with its preference flag and then asks the action
 * listener to handle the card-manager action. The red dot is only set up when the
 * "display_card_manager_red_dot" preference is true at init. initNavigationCard has to run before
 * onThemeModeChanged, because it sets the context, content view and title view that the theme code
 * uses.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.util.BrowserUtil;

import unnamed.CustomPrefs;
import unnamed.ThemeManager;

public class NavigationSubscribeCard extends NavigationBaseCard {
    private TextView titleView;

    /**
     * Stays null unless the preference flag was true when the card was initialised, which is why
     * the click handler checks for null.
     */
    ImageView redDot;

    private android.view.View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Taps that BrowserUtil reports as frequent clicks are ignored completely: the dot is
            // not cleared and no action is sent.
            if (!BrowserUtil.getInstance().isFrequentClick()) {
                if (redDot != null && redDot.getVisibility() == View.VISIBLE) {
                    redDot.setVisibility(View.GONE);

                    // Saving false keeps the dot hidden on the next init; this happens only when
                    // the dot was actually visible.
                    SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
                    CustomPrefs.commit(editor.putBoolean("display_card_manager_red_dot", false));
                }

                if (actionListener != null) {
                    actionListener.handleAction(65667097);
                }
            }
        }
    };

    @Override
    public void setContentView(View view) {
        if (view == null) {
            LayoutInflater service = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            contentView = service.inflate(R.layout.customized_cloudlabelview, null);
        } else {
            contentView = view;
        }
    }

    @Override
    public void initNavigationCard(Object... params) {
        if (params == null || params.length <= 0) {
            return;
        }
        context = (Context) params[0];

        // Uses the same params layout as other cards: Context at index 0 and the content View at
        // index 2.
        View view = (View) params[2];

        if (view != null) {
            setContentView(view);
        } else {
            setContentView(null);
        }

        contentView.setOnClickListener(clickListener);
        // Hides every element of the shared layout except the title.
        contentView.findViewById(R.id.item_recent_title_redDot).setVisibility(View.GONE);
        contentView.findViewById(R.id.item_recent_title_imageIcon).setVisibility(View.GONE);
        contentView.findViewById(R.id.item_recent_title_stateIcon).setVisibility(View.GONE);
        contentView.findViewById(R.id.item_recent_title_imageButton).setVisibility(View.GONE);
        titleView = (TextView) contentView.findViewById(R.id.item_recent_title_textView);
        titleView.setGravity(Gravity.CENTER);
        titleView.setText(context.getResources().getString(R.string.card_manager));

        // Gives the title a fixed row height and centres it in its parent, replacing the layout's
        // own params.
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                context.getResources().getDimensionPixelSize(R.dimen.navigation_item_title_height));
        lp.addRule(RelativeLayout.CENTER_IN_PARENT);
        titleView.setLayoutParams(lp);

        // Runs before the theme is applied so the dot exists with its final layout.
        updateRedDot();

        onThemeModeChanged(ThemeManager.getInstance().isNightMode(),
                ThemeManager.getInstance().getThemeIndex(),
                ThemeManager.getInstance().getThemeName());
    }

    @Override
    public void setConfigData(Object info, Object pos) {
        // Only the position is stored; info is ignored by this card.
        if (pos != null) {
            position = Integer.parseInt(pos.toString());
        }
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeIndex, String themeName) {
        Resources resources = context.getResources();
        if (resources == null) {
            return;
        }

        if (isNightMode) {
            titleView.setTextColor(resources.getColor(R.color.navigation_recent_night_title));
            contentView.setBackgroundResource(R.drawable.navigation_snapshot_night_selector);
        } else {
            titleView.setTextColor(resources.getColor(R.color.navigation_recent_day_title));
            contentView.setBackgroundResource(R.drawable.navigation_snapshot_day_selector);
        }
    }

    @Override
    public void releaseResource() {
    }

    private void updateRedDot() {
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        // A missing key reads as false, so the dot shows only after something has stored true.
        boolean recommend_red = sp.getBoolean("display_card_manager_red_dot", false);
        if (recommend_red) {
            redDot = (ImageView) contentView.findViewById(R.id.item_card_manager_red_dot_title_textView);
            // The dot is square, its side taken from the navigation_card_manager_red_dot
            // dimension, which also sets its top margin; it sits right of the title.
            RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(
                    context.getResources().getDimensionPixelSize(R.dimen.navigation_card_manager_red_dot),
                    context.getResources().getDimensionPixelSize(R.dimen.navigation_card_manager_red_dot));
            lp.addRule(RelativeLayout.RIGHT_OF, R.id.item_recent_title_textView);
            lp.topMargin = context.getResources().getDimensionPixelSize(R.dimen.navigation_card_manager_red_dot);
            redDot.setLayoutParams(lp);
            redDot.setVisibility(View.VISIBLE);
        }
    }
}
