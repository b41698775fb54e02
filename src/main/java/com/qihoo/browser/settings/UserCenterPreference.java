/*
 * Builds the user-center settings row, which shows either a login hint or a logged-in view with a
 * name, an avatar, level text and a row of level icons. setLoginState chooses between the two
 * views, and setLevel rebuilds the icons. loadUserInfo starts an AvatarLoadTask with this row,
 * which reaches the avatar through the static getAvatar. parseUserInfo turns an "@"-separated
 * string into a SignInResult, and taps on the inner container are forwarded to the listener given
 * to setOnClickListener.
 */
package com.qihoo.browser.settings;

import android.content.Context;
import android.text.Html;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;
import com.qihoo.browser.view.CircularImage;

import java.util.StringTokenizer;

import unnamed.SignInResult;
import unnamed.ThemeModeListener;
import unnamed.AvatarLoadTask;

/**
 * A settings row showing the login state, the user name and the user level.
 */
public class UserCenterPreference extends LinearLayout implements View.OnClickListener, ThemeModeListener {

    private Context context;
    private TextView loginHint;
    private View loggedInView;
    private TextView userNameView;
    private TextView levelText;
    private LinearLayout starContainer;
    private CircularImage avatar;
    private View container;
    private View divider;
    /**
     * Set through the setOnClickListener override; while it is null, taps on the container do
     * nothing.
     */
    private OnClickListener clickListener;

    public static CircularImage getAvatar(UserCenterPreference userCenterPreference) {
        return userCenterPreference.avatar;
    }

    public UserCenterPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public UserCenterPreference(Context context) {
        this(context, null);
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int skinPackageId, String skinPkgName) {

        setNightMode(isNightMode);

    }

    @Override
    public void onClick(View v) {
        if (clickListener != null) {
            clickListener.onClick(this);
        }
    }

    private void init(Context context) {
        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.user_center_preference, this);
        this.context = context;
        loginHint = (TextView) findViewById(R.id.title);
        loggedInView = findViewById(R.id.logged_in_view);
        userNameView = (TextView) findViewById(R.id.user_name);
        divider = findViewById(R.id.divider);
        container = findViewById(R.id.user_center_contain);

        avatar = (CircularImage) findViewById(R.id.ic_avatar);

        starContainer = (LinearLayout) findViewById(R.id.stars);
        levelText = (TextView) findViewById(R.id.level_text);

        container.setOnClickListener(this);

    }

    public void setUserName(String userName) {
        if (userNameView != null) {
            userNameView.setText(userName);
        }
    }

    /**
     * Logging out also resets the avatar to the default image; logging in leaves the avatar as it
     * is.
     */
    public void setLoginState(boolean isLogin) {
        if (isLogin) {
            loginHint.setVisibility(View.GONE);
            loggedInView.setVisibility(View.VISIBLE);
        } else {
            loggedInView.setVisibility(View.GONE);
            loginHint.setVisibility(View.VISIBLE);
            avatar.setImageResource(R.drawable.noenter_header_draw);
        }
    }

    public void setTitle(String title) {
            loginHint.setText(title);
    }

    public void setTitle(int title) {
        loginHint.setText(context.getResources().getString(title));
    }

    /**
     * The login hint uses the same colour in both modes; only the background, the divider and the
     * user name change with the mode.
     */
    private void setNightMode(boolean isNightMode) {
        if (container != null) {
            container.setBackgroundResource(isNightMode ? R.drawable.bg_setting_item_night : R.drawable.bg_setting_item_normal);

        }
        int dividerId = isNightMode ? R.color.list_pref_divider_night : R.color.list_pref_divider;
        int divColor = getResources().getColor(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(divColor);
        }
        if (loginHint != null) {
            loginHint.setTextColor(context.getResources().getColor(R.color.login_hint));
        }
        if (userNameView != null) {
            int title_color = isNightMode ? R.color.text_color_95 : R.color.mine_title;
            userNameView.setTextColor(context.getResources().getColor(title_color));
        }


    }

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }

    /**
     * Each full icon stands for 16 levels and each half icon for 4, and each level left over below
     * 4 adds one empty icon. For level 37, 37/16 gives 2 full icons; 37%16 is 5, so 5/4 gives 1
     * half icon and 5%4 gives 1 empty icon, four icons in all. Level 0 shows no icons, and the old
     * icons are cleared before the new ones are added.
     */
    public void setLevel(int level) {
        int fullParts = level / 16;
        int halfParts = (level % 16) / 4;
        int emptyParts = (level % 16) % 4;

        this.levelText.setText(Html.fromHtml(getContext().getString(
                R.string.user_level, level)));
        starContainer.removeAllViews();

        LayoutInflater inflator = LayoutInflater.from(getContext());
        for (int i = 0; i < fullParts; i++) {
            ImageView iv = (ImageView) inflator.inflate(R.layout.icon_level,
                    null);
            iv.setImageResource(R.drawable.level_full);
            starContainer.addView(iv);
        }

        for (int i = 0; i < halfParts; i++) {
            ImageView iv = (ImageView) inflator.inflate(R.layout.icon_level,
                    null);
            iv.setImageResource(R.drawable.level_half);
            starContainer.addView(iv);
        }

        for (int i = 0; i < emptyParts; i++) {
            ImageView iv = (ImageView) inflator.inflate(R.layout.icon_level,
                    null);
            iv.setImageResource(R.drawable.level_empty);
            starContainer.addView(iv);
        }
    }

    /**
     * Starts a new AvatarLoadTask with this row on each call.
     */
    public void loadUserInfo() {
        new AvatarLoadTask(this).execute();
    }

    /**
     * Expects four "@"-separated integers in the order grade, exp, maxExp, lastsDay, for example
     * "5@120@200@3". Null or empty input returns null. Fewer than four tokens throws
     * NoSuchElementException, and a non-numeric token throws NumberFormatException. Tokens after
     * the fourth are ignored.
     */
    public SignInResult parseUserInfo(String userInfoString) {
        SignInResult result = null;
        if (!TextUtils.isEmpty(userInfoString)) {
            result = new SignInResult();
            StringTokenizer tokens = new StringTokenizer(userInfoString, "@");
            result.grade = Integer.valueOf(tokens.nextToken());
            result.exp = Integer.valueOf(tokens.nextToken());
            result.maxExp = Integer.valueOf(tokens.nextToken());
            result.lastsDay = Integer.valueOf(tokens.nextToken());
        }

        return result;
    }
}
