/*
 * Binds the footer bar of a navigation card. The constructor finds the two divider lines, the
 * bottom layout and its refresh and more labels inside the given parent view, then switches the
 * layout to its refresh-button form. Subclasses then set the two label texts and recolor
 * everything through onThemeModeChanged. They call startRefreshAnimation with the icon to spin
 * while a refresh runs. The context and root view given to the constructor are kept for resource
 * lookups and for posting the animation start.
 */
package com.qihoo.browser.navigation.card;

import android.content.Context;
import android.content.res.Resources;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

public abstract class BaseCardBottomTitle{
    protected Context context;
    protected View rootView;

    protected ImageView lineView;
    protected ImageView lineHorizontalView;

    protected RelativeLayout bottomLayout;
    protected ImageView refreshImage;
    protected TextView refreshText;
    protected TextView moreText;

    public BaseCardBottomTitle(Context context, View parent) {
        this.context = context;
        this.rootView = parent;

        lineView = (ImageView) rootView.findViewById(R.id.line);
        lineHorizontalView = (ImageView) rootView.findViewById(R.id.line_h);
        bottomLayout = (RelativeLayout) rootView.findViewById(R.id.bottom_title_layout);
        // The bar is forced visible and only the refresh icon group is shown. The content, icon
        // and style-three children of the same layout are hidden, so only the refresh variant of
        // this layout appears.
        bottomLayout.setVisibility(View.VISIBLE);
        bottomLayout.findViewById(R.id.navigation_card_icon_fresh).setVisibility(View.VISIBLE);
        bottomLayout.findViewById(R.id.navigation_card_content).setVisibility(View.GONE);
        bottomLayout.findViewById(R.id.navigation_card_icon).setVisibility(View.GONE);
        bottomLayout.findViewById(R.id.navigation_card_content_style_three).setVisibility(View.GONE);
        // These lookups are scoped to bottomLayout, so the ids must exist under
        // bottom_title_layout.
        refreshImage = (ImageView) bottomLayout.findViewById(R.id.image_refresh);
        refreshText = (TextView) bottomLayout.findViewById(R.id.tv_refresh);
        moreText = (TextView) bottomLayout.findViewById(R.id.tv_more);
    }

    public void setBottomMoreTitle(String title){
        moreText.setText(title);
    }

    public void setBottomRefreshTitle(String title)
    {
        refreshText.setText(title);
    }


    /**
     * Both dividers and the refresh image get the same divider color as their background, while
     * the labels and bar get day or night text colors and selector backgrounds. Nothing changes if
     * the context returns no Resources.
     */
    public void onThemeModeChanged(boolean isNightMode, int skinDrawable, String skinDir) {
        Resources res = context.getResources();
        if (res != null) {
            lineView.setBackgroundColor(
                    isNightMode ? context.getResources().getColor(R.color.navigation_card_item_divider_color_night) :
                            context.getResources().getColor(R.color.navigation_card_item_divider_color_day)
            );
            lineHorizontalView.setBackgroundColor(
                    isNightMode ? context.getResources().getColor(R.color.navigation_card_item_divider_color_night) :
                            context.getResources().getColor(R.color.navigation_card_item_divider_color_day)
            );
            refreshImage.setBackgroundColor(
                    isNightMode ? context.getResources().getColor(R.color.navigation_card_item_divider_color_night) :
                            context.getResources().getColor(R.color.navigation_card_item_divider_color_day)
            );
            if (isNightMode) {
                refreshText.setTextColor(res.getColor(R.color.text_color_d3));
                moreText.setTextColor(res.getColor(R.color.text_color_d3));
                bottomLayout.setBackgroundResource(R.drawable.card_bottom_bg_selector_night);
                refreshText.setBackgroundResource(R.drawable.card_bottom_bg_selector_night);
                moreText.setBackgroundResource(R.drawable.card_bottom_bg_selector_night);
            } else {
                refreshText.setTextColor(res.getColor(R.color.text_color_26));
                moreText.setTextColor(res.getColor(R.color.text_color_26));
                bottomLayout.setBackgroundResource(R.drawable.card_bottom_bg_selector_day);
                refreshText.setBackgroundResource(R.drawable.card_bottom_bg_selector_day);
                moreText.setBackgroundResource(R.drawable.card_bottom_bg_selector_day);
            }
        }
    }


    /**
     * Does nothing for a null icon. The icon is disabled when the rotation starts and re-enabled
     * when it ends and on each repeat, so a repeating animation lets the icon be tapped again
     * after its first cycle.
     */
    public void startRefreshAnimation(final android.view.View refreshIcon) {
        if (refreshIcon == null) return;
        final Animation rotateAnim = AnimationUtils.loadAnimation(context,
                R.anim.navigation_refresh_rotate_anim);
        rotateAnim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {
                refreshIcon.setEnabled(false);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
                refreshIcon.setEnabled(true);
            }

            @Override
            public void onAnimationEnd(final Animation animation) {
                refreshIcon.setEnabled(true);
            }
        });
        // The start is posted to the root view's message queue rather than run at once.
        // clearAnimation removes any rotation still attached to the icon before the new one
        // starts.
        rootView.post(new Runnable() {
            @Override
            public void run() {
                refreshIcon.clearAnimation();
                refreshIcon.startAnimation(rotateAnim);
            }
        });
    }
}
