package unnamed;

import android.content.Context;
import android.content.DialogInterface;

/**
 * Confirm button of the switch between list and card control modes. listMode picks the target
 * mode, the controller calls and the logged event.
 */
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
            AppSettings.getInstance().applyControlMode(context.getResources().getString(R.string.ux_ua_control_list_single_select));
            // The controller may be null, so each use is guarded; the settings change and the
            // event are recorded either way.
            if (AppSettings.controller != null) {
                // Only the list branch calls updateLayout before invoke.
                AppSettings.controller.updateLayout(false, true);
                AppSettings.controller.invoke(65536012, new Object[0]);
            }
            EventStatsManager.getInstance().onEvent(context, "Tag_Exchange_To_List_Confirm");
        } else {
            AppSettings.getInstance().applyControlMode(context.getResources().getString(R.string.ux_ua_control_card_mult_select));
            if (AppSettings.controller != null) {
                AppSettings.controller.invoke(65536012, new Object[0]);
            }
            EventStatsManager.getInstance().onEvent(context, "Tag_Exchange_To_Card_Confirm");
            // In card mode the cards are refreshed last, after the event is logged.
            if (AppSettings.controller != null) {
                AppSettings.controller.refreshCards();
            }
        }
        dialogInterface.dismiss();
    }
}
