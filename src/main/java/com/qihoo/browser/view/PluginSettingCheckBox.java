/*
 * A checkbox preference whose click either passes itself to a confirmation dialog or, when already
 * selected, sends an off action to the current activity, deselects the box and reports an
 * analytics event.
 */
package com.qihoo.browser.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.qihoo.browser.dialog.DialogUtil;
import com.qihoo.browser.settings.CheckBoxPreference;

import unnamed.AppGlobals;
import unnamed.UmengEventManager;

public class PluginSettingCheckBox extends CheckBoxPreference {
    /**
     * Kept from the constructor for the dialog call and the event report.
     */
    private Context context;
    
    public PluginSettingCheckBox(Context context) {
        super(context);
        this.context = context;
    }
    
    public PluginSettingCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public void onClick(View view) {
        // Turning on goes through a confirmation dialog; turning off acts at once.
        if (!isSelected()) {
            // The box is not changed in this branch.
            DialogUtil.showCheckBoxConfirm(this.context, this);
        } else {
            try {
                // Any exception here skips both the deselect and the report.
                AppGlobals.currentActivity.onAction(66387972, new Object[]{Boolean.valueOf(false)});
                // The box is deselected only after the activity action returns without throwing.
                checkBox.setSelected(false);
                UmengEventManager.getInstance().report(context, "Bottombar_bottom_menu_closeflash");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
