/*
 * Builds a plain settings row with a title and a right-side arrow whose drawable can be set, and
 * switches its background, divider and title colours when the theme changes.
 */
package com.qihoo.browser.settings;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.ThemeModeListener;

public class SettingItemOther extends LinearLayout implements View.OnClickListener, ThemeModeListener {

    private TextView titleView;
    private TextView arrowView;
    private LayoutInflater inflater;
    private View divider;

    public SettingItemOther(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SettingItemOther(Context context) {
        this(context, null);
    }

    /**
     * The row registers itself as its own click listener, and its onClick does nothing; a listener
     * passed to setOnClickListener afterwards replaces it.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.setting_item_other, this);
        titleView = (TextView) findViewById(R.id.title);
        arrowView=(TextView)findViewById(R.id.arrow);

        divider = findViewById(R.id.divider);
        setBackgroundResource(R.drawable.bg_setting_item);
        setOrientation(LinearLayout.VERTICAL);

        setOnClickListener(this);

    }

    /**
     * Zero hides the arrow but keeps its space. Any other id only sets the right drawable and does
     * not make a hidden arrow visible again.
     */
    public void setRightIcon(int icon){
        if (icon==0){
            arrowView.setVisibility(View.INVISIBLE);
        } else {
            arrowView.setCompoundDrawablesWithIntrinsicBounds(0,0,icon, 0);
        }
    }
    public void setTitle(int text) {
        titleView.setText(text);
    }

    @Override
    public void onClick(View v) {
    }


    /**
     * The day title colour is plain black rather than a resource, and the row's own background is
     * swapped rather than an inner container's.
     */
    @Override
    public void onThemeModeChanged(boolean isNightMode, int skinPackageId, String skinPkgName) {

        int dividerId = isNightMode ? R.color.divider_setting_night : R.color.divider_setting;
        int divColor = getResources().getColor(dividerId);
        if (divider != null) {
            divider.setBackgroundColor(divColor);
        }


        int title_color = isNightMode ? getResources().getColor(R.color.text_color_95) : Color.BLACK;

        titleView.setTextColor(title_color);

        setBackgroundResource(isNightMode ? R.drawable.bg_setting_item_night : R.drawable.bg_setting_item);


    }
}
