/*
 * Builds a settings-style row by inflating its layout into itself and caching the title, summary,
 * icon, red dot and background views for the setters to use. It registers itself with
 * LifecycleManager as a Releasable when constructed; release() then drops the references to the
 * title, summary, icon and context.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.LifecycleManager;
import unnamed.Releasable;

public class UsercenterItem extends LinearLayout implements View.OnClickListener, Releasable {

    private TextView titleView;
    private TextView summaryView;
    private ImageView identityIconView;
    private ImageView redPointView;
    private View leftBackground;
    private View rightBackground;
    /**
     * Kept for resource lookups in the int setters; cleared by release.
     */
    private Context context;

    public UsercenterItem(Context context) {
        this(context, null);
    }

    public UsercenterItem(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initViews(context);
        LifecycleManager.getInstance().register(this);
    }

    private void initViews(Context context) {
        // Inflated with this row as root, so the findViewById calls below find its own children.
        LayoutInflater.from(context).inflate(R.layout.usercenter_item, this);
        this.context = context;
        titleView = (TextView) findViewById(R.id.title_tv);
        summaryView = (TextView) findViewById(R.id.summary_tv);
        identityIconView = (ImageView) findViewById(R.id.identity_icon);
        leftBackground = findViewById(R.id.normal_left_background);
        rightBackground = findViewById(R.id.normal_right_background);
        redPointView = (ImageView) findViewById(R.id.update_reddot);
        setOnClickListener(this);
    }

    /**
     * Null or empty titles are ignored, and the previous text stays.
     */
    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(int resid) {
        titleView.setText(context.getResources().getString(resid));
    }

    /**
     * The summary is only ever made visible here, never hidden; an empty value leaves it as it
     * was.
     */
    public void setSummary(String summary) {
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        }
    }

    public void setRedPointVisible(boolean isVisible) {
        redPointView.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    public void setIdentityIcon(int resid) {
        identityIconView.setImageResource(resid);
    }

    /**
     * Unlike the String overload, this always shows the summary, even for an empty string
     * resource.
     */
    public void setSummary(int resid) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(context.getResources().getString(resid));
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * After this, setTitle, setSummary, setTitleColor and setIdentityIcon need the cleared fields,
     * so they must not be called.
     */
    @Override
    public void release() {
        titleView = null;
        summaryView = null;
        identityIconView = null;
        context = null;
    }

    /**
     * Switches the row background and both side strips between day and night resources; the outer
     * background view is looked up on each call rather than cached.
     */
    public void setNightMode(boolean isNightMode) {
        findViewById(R.id.background).setBackgroundResource(isNightMode ? R.drawable.save_traffic_setting_savetraffic_bg_bg_on : R.drawable.usercenter_item_background_bg);
        leftBackground.setBackgroundResource(isNightMode ? R.color.safe_protect_preview_bg_bg_color_on : R.color.safe_protect_preview_bg_bg_color);
        rightBackground.setBackgroundResource(!isNightMode ? R.color.safe_protect_preview_bg_bg_color : R.color.safe_protect_preview_bg_bg_color_on);
    }
}
