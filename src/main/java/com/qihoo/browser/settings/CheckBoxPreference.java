/*
 * Settings row acting as a boolean toggle, showing its state either as a selected icon (styles 0
 * and 1) or as a checkbox (style 2). A tap on the content area or the icon goes to onClick, which
 * flips the state and lets an optional special listener stop the change. It then notifies the
 * change listener and saves the value in BrowserSettings under the row's key. A plain click
 * listener, when set, replaces that whole path, and theme callbacks pick drawables by the style in
 * effect at that moment.
 */
package com.qihoo.browser.settings;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BrowserSettings;
import unnamed.OnCheckChangeListener;
import unnamed.OnSpecialCheckListener;
import unnamed.ThemeModeListener;

public class CheckBoxPreference extends LinearLayout implements View.OnClickListener, ThemeModeListener{

    private TextView titleView;
    private TextView summaryView;
    public ImageView iconView;

    /**
     * Selects which view holds the checked state: the icon's selected flag for 0 and 1, the
     * checkbox for 2.
     */
    private int style = 0;
    private Context context;
    private View dividerView;

    /**
     * Key the toggle is saved under; onClick needs it, otherwise nothing is notified or saved.
     */
    private String key=null;
    private OnCheckChangeListener changeListener;
    private OnSpecialCheckListener specialListener;
    private View.OnClickListener clickListener;

    public CheckBoxPreference(Context context) {
        this(context, null);
    }

    private View contentView;

    public CheckBoxPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context ctx) {
        LayoutInflater.from(ctx).inflate(R.layout.check_preference_layout, this);
        context = ctx;

        titleView = (TextView) findViewById(R.id.title);
        summaryView = (TextView) findViewById(R.id.summary);
        iconView = (ImageView) findViewById(R.id.icon);
        checkBox = (CheckBox) findViewById(R.id.checkbox);
        dividerView = findViewById(R.id.divider);
        contentView = findViewById(R.id.check_content_layout);
        contentView.setOnClickListener(this);
        iconView.setOnClickListener(this);
        style = 0;
        // The checkbox is not clickable itself, so every toggle comes through the content or icon
        // click handled by onClick.
        checkBox.setClickable(false);
    }

    public void setStyle(int style) {
        this.style = style;
        switch (style) {
            case 0: // default style
                iconView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                break;

            case 1: // large icon style
                iconView.setVisibility(View.VISIBLE);
                checkBox.setVisibility(View.GONE);
                // Style 1 sets its day drawable here; the night variant is applied only by a later
                // theme change.
                iconView.setImageResource(R.drawable.preference_btn_on_selector );
                break;            
                
            case 2: // simple style
                iconView.setVisibility(View.GONE);
                checkBox.setVisibility(View.VISIBLE);
                break;

            default:
                break;
        }
    }

    public void setTitle(String title) {
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title);
        }
    }
 
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }

    public void setTitle(int id) {
        titleView.setText(context.getResources().getString(id));
    }

    public void setSummary(String value) {
        // Empty values are ignored and the summary's visibility is left as it was, whereas the
        // resource-id overload always shows it.
        if (!TextUtils.isEmpty(value)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(value);
        }
    }

    public void setSummary(int id) {
        summaryView.setVisibility(View.VISIBLE);
        summaryView.setText(context.getResources().getString(id));
    }

    @Override
    public boolean isSelected() {
        if (style == 0 || style == 1) {
            if (iconView != null) {
                return iconView.isSelected();
            } else {
                return false;
            }
        } else if (style == 2) {
            if (checkBox != null) {
                return checkBox.isChecked();
            } else {
                return false;
            }
        }
        return false;
    }
    /**
     * Sets the state without running listeners or saving, unlike onClick.
     */
    public void setOriginalChecked(boolean checked) {
        if (style == 0 || style == 1) {
            iconView.setSelected(checked);
        } else if (style == 2) {
            checkBox.setChecked(checked);
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    public CheckBox checkBox;

    public void setIcon(int resId) {
        titleView.setCompoundDrawablesWithIntrinsicBounds(resId, 0, 0, 0);
    }

    @Override
    public void onClick(final View v) {
        boolean isChecked = false;
        // A click listener takes over completely, so no toggle, veto, change callback or save
        // happens.
        if (clickListener != null) {
            clickListener.onClick(v);
        } else {
            if (style == 0 || style == 1) {
                isChecked = !iconView.isSelected();
            } else if (style == 2) {
                isChecked = !checkBox.isChecked();
            }
            if( specialListener != null) {
                // Returning true stops here and leaves the displayed state unchanged.
                boolean needOverride = specialListener.onSpecialCheck(isChecked);
                if( needOverride) {
                    return;
                }
            }
            if (style == 0 || style == 1) {
                iconView.setSelected(isChecked);
            } else if (style == 2) {
                checkBox.setChecked(isChecked);
            }
            // The change listener runs before the value is saved; the screen_orientation key is
            // reported but never written to BrowserSettings.
            if(key != null) {
                if (changeListener != null) {
                    changeListener.onCheckChanged(this, isChecked);
                }
                if (!"screen_orientation".equals(key)) {
                    BrowserSettings.getInstance().putBoolean(key, isChecked);
                }
            }else{
                // Without a key, the new state is still shown, but only a stack trace is printed
                // and nothing is reported or saved.
                try {
                    throw new IllegalStateException("key should be setted");
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void setOnCheckBoxPreferenceChangeListener(OnCheckChangeListener listener) {
        changeListener = listener;
    }
    public void setOnCheckBoxPreferenceSpecailListener(OnSpecialCheckListener specialListener) {
        this.specialListener = specialListener;
    }

    // 不修改原来的偏好设置
    public void setClickListener(View.OnClickListener onClickListener) {
        this.clickListener = onClickListener;
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int themeColor, String themePackageName) {
        applyTheme(isNightMode, themeColor, themePackageName);
    }
    
    private void applyTheme(boolean isNightMode, int themeColor, String themePackageName) {
        // Drawables follow the style in effect now: a switch icon for 0, a selector icon for 1, a
        // checkbox button for 2. Background, divider and text colours follow the mode.
        if(contentView != null) {
            contentView.setBackgroundResource(isNightMode ?
                   R.drawable.preference_selector_night : 
                       R.drawable.preference_selector);
        }

        if (style == 0 && iconView != null) {
            iconView.setImageResource(isNightMode ? R.drawable.ic_list_switch_night : R.drawable.ic_list_switch_normal);
        }

        if (style == 1 && iconView != null) {
            iconView.setImageResource(isNightMode ? R.drawable.preference_btn_on_selector_night : R.drawable.preference_btn_on_selector);
        }

        if (style == 2 && checkBox != null) {
            checkBox.setButtonDrawable(isNightMode ? R.drawable.ic_check_box_night_select : R.drawable.ic_check_box_select);
        }

        int color = getResources().getColor(isNightMode ? R.color.night_mode_common_bg_color : R.color.common_bg_color);
        if (dividerView != null) {
            dividerView.setBackgroundColor(color);
        }

        if (titleView != null) {
            titleView.setTextColor(context.getResources().getColor(isNightMode?R.color.night_mode_bt_text_enable : R.color.bt_text_enable));
        }
        if (summaryView != null) {
            // In day mode the summary uses a detail colour distinct from the title's, while night
            // mode uses the same colour for both.
            summaryView.setTextColor(context.getResources().getColor(isNightMode?R.color.night_mode_bt_text_enable : R.color.bt_text_detail));
        }
    }
    
    public View getContentView() {
        return contentView;
    }
    

}
