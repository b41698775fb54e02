/*
 * Applies the chosen tab layout mode when the list/card switch dialog is confirmed. The stored
 * flag picks which control-mode resource string goes to the shared manager, which analytics event
 * is logged and which extra steps run on the current activity. Activity calls are skipped when no
 * activity is current, but the mode change and the event logging still happen.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import com.qihoo.browser.R;

public final class ExchangeModeConfirmListener implements DialogInterface.OnClickListener {

    final boolean listMode;

    final Context context;

    public ExchangeModeConfirmListener(boolean isList, Context context) {
        this.listMode = isList;
        this.context = context;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        if (listMode) {
            // The resource string is read at click time through the stored context, so that
            // context must still have valid resources when the button is pressed.
            AppGlobals.getSharedManager().applyControlMode(context.getResources().getString(R.string.ux_ua_control_list_single_select));
            if (AppGlobals.currentActivity != null) {
                // Only the list branch closes the card switcher before invoke.
                AppGlobals.currentActivity.restoreLayout(false, true);
                AppGlobals.currentActivity.invoke(65536012, new Object[0]);
            }
            UmengEventManager.getInstance().onEvent(context, "Tag_Exchange_To_List_Confirm");
        } else {
            AppGlobals.getSharedManager().applyControlMode(context.getResources().getString(R.string.ux_ua_control_card_mult_select));
            if (AppGlobals.currentActivity != null) {
                AppGlobals.currentActivity.invoke(65536012, new Object[0]);
            }
            UmengEventManager.getInstance().onEvent(context, "Tag_Exchange_To_Card_Confirm");
            // In card mode the card switcher opens last, after the event is logged.
            if (AppGlobals.currentActivity != null) {
                AppGlobals.currentActivity.toggleTabSwitcher();
            }
        }
        // Dismissal runs on both branches, after all mode changes and logging.
        dialogInterface.dismiss();
    }
}
