/*
 * Builds a settings row from an inflated layout with a title, icon, summary and divider, and shows
 * a chosen option by matching a value against a values array and displaying the entry at the same
 * index. Summary text goes through setSummary, which remembers it and posts a
 * ListPreferenceSummaryUpdater to the summary view; ellipsizeText, reachable through the two
 * static helpers, middle-truncates text to the view's current width. A tap on the inner container
 * goes to the listener given to setOnClickListener, or else to onKeyAction with the stored key.
 * onThemeModeChanged switches backgrounds and colours between night and normal resources.
 */
package com.qihoo.browser.settings;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.ListPreferenceCallback;
import unnamed.ListPreferenceListener;
import unnamed.Logger;
import unnamed.ListPreferenceSummaryUpdater;
import unnamed.ThemeModeListener;

/**
 * A settings row with a title, an icon and a summary.
 */
public class ListPreference extends LinearLayout implements View.OnClickListener, ThemeModeListener {

    private View container;

    /**
     * Static route to the private ellipsizeText for code outside this class; it behaves the same
     * as getFittedText.
     */
    public static CharSequence getEllipsizedText(ListPreference listPreference,
                                                 TextView view, String text) {
        return listPreference.ellipsizeText(view, text);
    }

    private TextView titleView;
    private ImageView iconView;
    private TextView summaryView;
    private View divider;
    private String[] entries;
    private String[] values;
    private String key;
    private Context context;
    private LayoutInflater inflater;
    private ListPreferenceListener listener = null;
    private ListPreferenceCallback callback = null;
    private String summaryText;

    public ListPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ListPreference(Context context) {
        this(context, null);
    }

    /**
     * Inflates the row into this layout and caches the child views. The click handler sits on the
     * inner container, not on this view, so onClick decides where a tap goes. The cast requires
     * the context to be an Activity.
     */
    private void init(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.listpreference, this);
        container = findViewById(R.id.contain);
        titleView = (TextView) findViewById(R.id.title);
        iconView = (ImageView) findViewById(R.id.image);
        summaryView = (TextView) findViewById(R.id.summary);
        divider = findViewById(R.id.divider);
        container.setOnClickListener(this);


        DisplayMetrics metrics = new DisplayMetrics();
        ((Activity) this.context).getWindowManager().getDefaultDisplay().getMetrics(metrics);


    }

    /**
     * Set by the override below, so the same listener is both this view's own click listener and
     * the target onClick forwards to when the container is tapped.
     */
    OnClickListener clickListener;

    @Override
    public void setOnClickListener(OnClickListener l) {
        super.setOnClickListener(l);
        clickListener = l;
    }


    /**
     * Null or empty text is ignored and the previous title stays.
     */
    public void setTitle(String text) {
        if (!TextUtils.isEmpty(text)) {
            titleView.setText(text);
        }
    }

    public void setTitle(int text) {
        titleView.setText(context.getResources().getString(text));
    }


    /**
     * Only non-empty text without "..." is remembered in summaryText, so onConfigurationChanged
     * re-applies the last such text rather than a shortened one. Non-empty text is shown by
     * posting it to the summary view's queue, so it is not set during this call. Empty text hides
     * the view but keeps its space, because it uses INVISIBLE rather than GONE.
     */
    public void setSummary(String text) {
        if (!TextUtils.isEmpty(text) && !text.contains("...")) {
            summaryText = text;
        }
        if (!TextUtils.isEmpty(text)) {
            summaryView.setVisibility(View.VISIBLE);
            postSummary(summaryView, text);
        } else {
            summaryView.setVisibility(View.INVISIBLE);
        }

    }

    /**
     * Re-applies the remembered summary so it is fitted again after a configuration change such as
     * rotation; any exception is printed and swallowed.
     */
    @Override
    protected void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        try {
            if (summaryView != null) {
                if (!TextUtils.isEmpty(summaryText)) {
                    setSummary(summaryText);
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setSummaryNormal(int summary) {
        setSummaryNormal(this.getResources().getString(summary));
    }

    /**
     * Sets the text at once, bypassing the posted update and ellipsizing. It does not change
     * summaryText, so a later configuration change restores the last text given to setSummary
     * instead.
     */
    public void setSummaryNormal(String summary) {

        ((RelativeLayout.LayoutParams) (summaryView.getLayoutParams())).addRule(RelativeLayout.RIGHT_OF, -1);
        if (!TextUtils.isEmpty(summary)) {
            summaryView.setVisibility(View.VISIBLE);
            summaryView.setText(summary);
        } else {
            summaryView.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Available width is the view's width minus both paddings and a further 15 pixels. For a 300
     * px view with 10 px padding on each side, text is fitted into 265 px with the ellipsis in the
     * middle. If ellipsize throws NullPointerException, the empty string is returned.
     */
    private CharSequence ellipsizeText(TextView textView, String text) {
        CharSequence textString = "";
        int textPaddingLeft = textView.getPaddingLeft();
        int textPaddingRight = textView.getPaddingRight();
        float ellipsizedWidth = (float) (textView.getWidth() - textPaddingLeft
                - textPaddingRight - 15);
        try {
            textString = TextUtils.ellipsize(text, textView.getPaint(),
                    ellipsizedWidth, TextUtils.TruncateAt.MIDDLE);
        } catch (NullPointerException e) {
            Logger.debug("wlq", "exception = " + e.getMessage());
        }
        Logger.debug("ListPerference.java", "getTextString = " + textString + "s.length = " + textString.length());
        return textString;
    }


    public static CharSequence getFittedText(ListPreference preference, TextView textView, String text) {
        return preference.ellipsizeText(textView, text);
    }

    private void postSummary(final TextView summaryView, String summary) {
        summaryView.post(new ListPreferenceSummaryUpdater(this, summaryView, summary));

    }


    public void setSummaryDrawable(int summary) {
        setSummaryDrawable(this.getResources().getDrawable(summary));
    }

    public void setSummaryDrawable(Drawable drawable) {
        summaryView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
    }

    public void setSummary(int text) {
        setSummary(context.getResources().getString(text));
    }

    public void setEntries(String[] text) {
        if (text != null) {
            entries = text;
        }
    }

    public void setValues(int text) {
        values = context.getResources().getStringArray(text);
    }

    public void setEntries(int text) {
        entries = context.getResources().getStringArray(text);
    }

    public void setValues(String[] text) {
        if (text != null) {
            values = text;
        }
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * Finds the first value equal to the argument ignoring case and shows the entry at the same
     * index through setSummary, so entries must be at least as long as values. With no values set
     * or no match, the summary is left unchanged. The argument must be non-null once values is
     * set.
     */
    public void setSelectItem(String value) {

        if (values != null) {
            for (int i = 0; i < values.length; i++) {
                if (value.equalsIgnoreCase(values[i])) {
                    setSummary(entries[i]);
                    break;
                }
            }
        }
    }

    public void setDividerVisible(boolean visible) {
        if (divider != null) {
            divider.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * Forwards to the listener from setOnClickListener with this row as the view; otherwise falls
     * back to onKeyAction with the key from setKey.
     */
    @Override
    public void onClick(View v) {

        if (clickListener != null) {
            clickListener.onClick(this);
        } else {
            onKeyAction(key);
        }
    }

    private void onKeyAction(String key) {
        if ("browser_ua".equals(key)) {
        } else if ("default_text_encoding".equals(key)) {
        }
    }

    @Override
    public void onThemeModeChanged(boolean isNightMode, int skinPackageId, String skinPkgName) {
        setNightMode(isNightMode);
    }

    /**
     * Each view is null-checked before use. The same night-or-normal choice is applied to the
     * container background, the divider colour, and the title and summary text colours.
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

        if (titleView != null) {
            int title_color = isNightMode ? R.color.text_color_95 : R.color.mine_title;
            titleView.setTextColor(context.getResources().getColor(title_color));
        }


        if (summaryView != null) {
            int txt_color = isNightMode ? R.color.text_color_95 : R.color.summary_txt;
            summaryView.setTextColor(context.getResources().getColor(txt_color));
        }

    }

}
