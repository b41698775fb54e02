/*
 * Handles the confirm button of the operator-choice dialog. If no operator is checked, it shows a
 * prompt and leaves the dialog open. Otherwise it records the choice in one of three ways:
 * unchecking through the activity when the anchor is hidden, applying the checked operator when
 * the two SIM operators are not both known, or applying the saved operator of the SIM that carries
 * the network. It then may send the verification code and dismisses the dialog.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckedTextView;

import com.qihoo.browser.R;
import com.qihoo.browser.activity.FreeBindPhoneActivity;

public class SimConfirmDialogListener implements DialogInterface.OnClickListener {
    final FreeBindPhoneActivity activity;
    final CheckedTextView mobileBox;
    final CheckedTextView unicomBox;
    final CheckedTextView telecomBox;
    final View anchorView;
    /**
     * When true, confirming also sends the verification code if the typed number matches the
     * operator.
     */
    final boolean autoBind;

    public SimConfirmDialogListener(FreeBindPhoneActivity activity, CheckedTextView mobileBox, CheckedTextView unicomBox, CheckedTextView telecomBox, View anchorView, boolean autoBind) {
        this.activity = activity;
        this.mobileBox = mobileBox;
        this.unicomBox = unicomBox;
        this.telecomBox = telecomBox;
        this.anchorView = anchorView;
        this.autoBind = autoBind;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The method returns without calling dismiss here, so the dialog stays up and the user can
        // still pick an operator.
        if (!this.mobileBox.isChecked() && !this.unicomBox.isChecked() && !this.telecomBox.isChecked()) {
            String msg = this.anchorView.getVisibility() == View.GONE ?
                    String.format(this.activity.getResources().getString(R.string.single_sim_operator_select_prompt), "联网") :
                    String.format(this.activity.getResources().getString(R.string.single_sim_operator_select_prompt), "卡槽");
            ToastManager.getInstance().show(this.activity, msg);
        } else {
            // A GONE anchor takes this branch; a visible or invisible anchor takes the SIM-based
            // branch below.
            if (this.anchorView.getVisibility() == View.GONE) {
                FreeBindPhoneActivity.accessUncheckOperators(this.activity, this.mobileBox, this.unicomBox, this.telecomBox);
            } else {
                // This is true only when a SIM is ready, SIMs are reported available and neither
                // slot's operator is unknown; if any condition fails, the user's checked box
                // decides the operator.
                boolean bothOperatorsKnown = SimCardInfo.getInstance().isAnySimReady()
                        && FreeTrafficSettings.isSimAvailable()
                        && !SimCardInfo.getInstance().isOperatorUnknown(SimCardInfo.getInstance().getOperator1())
                        && !SimCardInfo.getInstance().isOperatorUnknown(SimCardInfo.getInstance().getOperator2());
                if (!bothOperatorsKnown) {
                    // The boxes are tested in the order mobile, unicom, telecom, so the first
                    // checked one wins; the three view arguments are passed as null.
                    if (this.mobileBox.isChecked()) {
                        FreeBindPhoneActivity.accessUpdateOperatorView(this.activity, (View) null, (View) null, (View) null, "china_mobile");
                    } else if (this.unicomBox.isChecked()) {
                        FreeBindPhoneActivity.accessUpdateOperatorView(this.activity, (View) null, (View) null, (View) null, "china_unicom");
                    } else if (this.telecomBox.isChecked()) {
                        FreeBindPhoneActivity.accessUpdateOperatorView(this.activity, (View) null, (View) null, (View) null, "china_telecom");
                    }
                } else {
                    String simOneOperator = BrowserSettings.getInstance().getSimOneOperator();
                    String simTwoOperator = BrowserSettings.getInstance().getSimTwoOperator();
                    // A missing saved operator for either slot stops here with a slot-specific
                    // toast. The dialog stays open and the auto-bind step is skipped.
                    if (TextUtils.isEmpty(simOneOperator)) {
                        ToastManager.getInstance().show(this.activity, R.string.single_sim_bind_sim1_availvalue_phone_number_error);
                        return;
                    }
                    if (TextUtils.isEmpty(simTwoOperator)) {
                        ToastManager.getInstance().show(this.activity, R.string.single_sim_bind_sim2_availvalue_phone_number_error);
                        return;
                    }
                    // Only the operator of the SIM that carries the network is applied; if neither
                    // SIM does, nothing is applied, but the debug line is still logged.
                    if (SimCardInfo.getInstance().isSim1Network()) {
                        AppState.applyOperator(simOneOperator);
                    } else if (SimCardInfo.getInstance().isSim2Network()) {
                        AppState.applyOperator(simTwoOperator);
                    }
                    CrashLogger.debug("FreeBindPhoneActivity", "sim card1 operator : " + simOneOperator + " -- sim card2 operator : " + simTwoOperator);
                }
            }
            // The phone number is read again and trimmed from the field here instead of using the
            // value stored on the activity.
            if (this.autoBind && FreeBindPhoneActivity.accessIsSameOperator(this.activity, FreeBindPhoneActivity.getPhoneEditText(this.activity).getText().toString().trim())) {
                FreeBindPhoneActivity.accessSendVerifyCode(this.activity);
            }
            dialog.dismiss();
        }
    }
}
