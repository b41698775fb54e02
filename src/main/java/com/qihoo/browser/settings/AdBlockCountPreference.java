/*
 * Custom settings row showing an ad-block count with a title and a clear label, built by inflating
 * a layout into this LinearLayout and caching its child views. It registers with ThemeManager
 * while attached to a window and unregisters on detach. Each theme callback recolours the
 * background, divider and texts for day or night mode. Callers set the count and title text and
 * can fetch the clear label to handle it themselves.
 */
package com.qihoo.browser.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.ThemeModeListener;
import unnamed.ThemeManager;

public class AdBlockCountPreference extends LinearLayout implements ThemeModeListener{

    TextView titleView;
    TextView countView;
    TextView clearView;
    Context context;
    View dividerView;
    View backgroundView;
    private String key;	
    
    public AdBlockCountPreference(Context context) {
        this(context, null);
    }

    public AdBlockCountPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }
     
    private void initView(Context ctx) {
        // Inflating with this view as parent lets the lookups below find the row's children; the
        // context is kept for resource lookups in the setters.
        LayoutInflater.from(ctx).inflate(R.layout.ad_block_count_item, this);
        context = ctx;
        
        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.ad_block_total);
        
        countView = (TextView) findViewById(R.id.ad_block_count);
        clearView = (TextView) findViewById(R.id.ad_block_clear);
        dividerView = findViewById(R.id.divider);
        backgroundView = findViewById(R.id.content_layout);
    }
    
    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeColor, String themePackageName) {
        if(backgroundView != null) {
            backgroundView.setBackgroundResource(isNightMode ?
                  R.drawable.preference_selector_night : 
                      R.drawable.preference_selector);
        }
        // The divider is hidden in night mode and shown in day mode, and its colour is still
        // updated below.
        if (isNightMode) {
            dividerView.setVisibility(View.GONE);
        } else {
            dividerView.setVisibility(View.VISIBLE);
        }
        int color = getResources().getColor(isNightMode ? R.color.night_mode_common_bg_color : R.color.common_bg_color);
        if(dividerView != null) {
            dividerView.setBackgroundColor(color);
        }
        if (titleView != null) {
            titleView.setTextColor(context.getResources().getColor(isNightMode?R.color.night_mode_bt_text_enable : R.color.bt_text_enable));
        }
        if (countView != null) {
            countView.setTextColor(context.getResources().getColor(isNightMode?R.color.night_mode_only_title_color : R.color.only_title_color));
        }
        
        if (clearView != null) {
            // The clear label keeps the same colour in both modes.
            clearView.setTextColor(context.getResources().getColor(R.color.official_text_enable));
        }
        
    }    
    
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Theme callbacks are received only between attach and detach.
        ThemeManager.getInstance().register(this, true);
    }
    
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregister(this);
    }
    
    public void setAdBlockCount(String value) {
        // Null or empty values are ignored, leaving the previous count displayed.
        if (!TextUtils.isEmpty(value)) {
            countView.setText(value);
        }
    }
    
    public void setTitle(int id) {
        titleView.setText(context.getResources().getString(id));
    }
    
    public void setAdBlockClear(int id) {
        clearView.setText(context.getResources().getString(id));
    }
    
    public TextView getAdBlockClear() {
        // Returns the clear label itself, so callers can, for example, set a click listener on it.
        return clearView;
    }
    
    public void setKey(String key) {
        this.key = key;
    }

}
