/*
 * Builds a list row with an icon, a title and a divider whose colours follow the global night-mode
 * flag from AppGlobals. Colours are read when the row is created and again only when updateState
 * runs, because the row does not listen for theme changes. updateState also swaps in a selected or
 * unselected icon, overriding any icon set through setIcon.
 */
package com.qihoo.browser.settings;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.AppGlobals;

public class SafeScanListItem extends RelativeLayout {

    private TextView title;
    private ImageView icon;
    private LayoutInflater inflater;
    private View divider;

    public SafeScanListItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public SafeScanListItem(Context context) {
        super(context);
        init(context);
    }

    /**
     * Reads the night-mode flag separately for the divider colour and the title colour, so both
     * use the state at construction time.
     */
    private void init(Context context) {
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.safe_scan_list_item, this);
        icon = (ImageView) findViewById(R.id.icon);
        int dividerId = AppGlobals.getSharedManager().isNightMode() ? R.color.list_pref_divider_night : R.color.list_pref_divider;
        int dividerColor = getResources().getColor(dividerId);
        divider = findViewById(R.id.divider);
        divider.setBackgroundColor(dividerColor);
        int title_color_id = AppGlobals.getSharedManager().isNightMode() ? R.color.line_title_text_night : R.color.line_title_text;
        int titleColor = getResources().getColor(title_color_id);
        title = (TextView) findViewById(R.id.title);
        title.setTextColor(titleColor);
    }

    public void setTitle(int title) {
        if (this.title != null) {
            this.title.setText(title);
        }
    }

    public void setIcon(int icon) {
        if (this.icon != null) {
            this.icon.setImageResource(icon);
        }
    }

    /**
     * Does nothing unless both the icon and the title views were found. The title colour is picked
     * from four resources according to selection and night mode.
     */
    public void updateState(boolean select) {
        if (icon != null && title != null) {
            icon.setImageResource(select ? R.drawable.selected_icon : R.drawable.unselected_icon);
            boolean isNightMode = AppGlobals.getSharedManager().isNightMode();
            int selectedColor = isNightMode ? R.color.night_text_color_selected : R.color.text_color_selected;
            int unselectedColor = isNightMode ? R.color.line_title_text_night : R.color.line_title_text;
            title.setTextColor(getResources().getColor(select ? selectedColor : unselectedColor));
        }
    }
}
