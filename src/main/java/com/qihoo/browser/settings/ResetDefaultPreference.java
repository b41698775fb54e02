/*
 * Builds a fixed settings row that, when tapped, logs an analytics event, records a statistics key
 * and shows a confirm dialog. The dialog's buttons get a ResetConfirmListener and a
 * ResetCancelListener holding this row. Those listeners and the ResetHandler created in initView
 * reach the row's dialog, callback, context and handler through the static getters. The row
 * registers with ThemeManager while attached to a window and unregisters when detached, so theme
 * changes reach onThemeModeChanged only in between.
 */
package com.qihoo.browser.settings;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.qihoo.browser.R;

import unnamed.BaseDialog;
import unnamed.ResetCancelListener;
import unnamed.ResetConfirmListener;
import unnamed.ResetHandler;
import unnamed.ResetCallback;
import unnamed.StatKeys;
import unnamed.DottingRecorder;
import unnamed.ThemeManager;
import unnamed.ThemeModeListener;
import unnamed.UmengEventManager;

public class ResetDefaultPreference extends LinearLayout implements View.OnClickListener, ThemeModeListener {
    private Context context;
    private TextView titleView;
    private BaseDialog dialog;
    private ResetCallback listener = null;
    private View container;
    private View divider;

    /**
     * Created once per row in initView and handed to other code only through getHandler.
     */
    private Handler uiHandler;

    // Accessors used by the dialog listeners and the handler.
    public static BaseDialog getDialog(ResetDefaultPreference preference) {
        return preference.dialog;
    }

    public static ResetCallback getResetCallback(ResetDefaultPreference preference) {
        return preference.listener;
    }

    public static Context getPreferenceContext(ResetDefaultPreference preference) {
        return preference.context;
    }

    public static Handler getHandler(ResetDefaultPreference preference) {
        return preference.uiHandler;
    }

    public ResetDefaultPreference(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ResetDefaultPreference(Context context) {
        this(context, null);
    }

    /**
     * The title is fixed to the set-as-default-browser string here; setTitle can replace it later.
     */
    private void initView(Context context) {

        LayoutInflater inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.item_reset_default, this);

        this.context = context;

        titleView = (TextView) findViewById(R.id.title);
        titleView.setText(R.string.setting_set_as_default_browser);

        divider = findViewById(R.id.divider);
        container = findViewById(R.id.contain);
        container.setOnClickListener(this);

        // One handler per row, created with the view and shared with the listeners through
        // getHandler.
        uiHandler = new ResetHandler(this);


    }

    /**
     * Registers on every attach, paired with the unregister in onDetachedFromWindow.
     */
    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        ThemeManager.getInstance().register(this, true);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        ThemeManager.getInstance().unregister(this);
    }


    public void setTitle(int title) {
        titleView.setText(context.getResources().getString(title));
    }


    /**
     * A new dialog is built on every tap and replaces the field, so getDialog returns the most
     * recently shown one.
     */
    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(context, "Bottombar_bottom_menu_Set_default_browser");
        DottingRecorder.recordKey(StatKeys.keys.create("007"));
        dialog = new BaseDialog(getContext());
        dialog.setTitle(R.string.setting_set_as_default_title);
        dialog.setMessageRes(R.string.setting_set_as_default_explanation);
        dialog.setPositiveButton(R.string.ok,new ResetConfirmListener(this));
        dialog.setNegativeButton(R.string.cancel, new ResetCancelListener(this));
        dialog.build();
        dialog.show();
    }

    /**
     * Other code reads the callback stored here through getResetCallback; it stays null until this
     * is called.
     */
    public void setResetDefalutSettingListener(ResetCallback l) {
        listener = l;
    }

    /**
     * In night mode the divider is hidden but still recoloured, so switching back to day shows it
     * with the day colour already set. The day background here is the bottom-item drawable, unlike
     * the other rows.
     */
    @Override
    public void onThemeModeChanged(boolean isNightMode, int skinPackageId, String skinPkgName) {

        if (container != null) {
            container.setBackgroundResource(isNightMode ? R.drawable.bg_setting_item_night : R.drawable.bg_setting_item_bottom);

        }

        if (isNightMode) {
            divider.setVisibility(View.GONE);
        } else {
            divider.setVisibility(View.VISIBLE);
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




    }
}
