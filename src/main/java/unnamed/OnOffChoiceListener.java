package unnamed;

import android.view.View;

/**
 * One row (on or off) of the fast-page or the night-mode settings dialog: applies the choice,
 * then closes the dialog.
 */
public final class OnOffChoiceListener implements View.OnClickListener {

    final BaseDialog dialog;
    final boolean nightMode;
    final boolean on;

    public OnOffChoiceListener(BaseDialog dialog, boolean nightMode, boolean on) {
        this.dialog = dialog;
        this.nightMode = nightMode;
        this.on = on;
    }

    @Override
    public void onClick(View v) {
        if (!nightMode) {
            BrowserSettings.getInstance().setFastPage(on);
        } else if (on != BrowserSettings.getInstance().isNightMode() && AppGlobals.currentActivity != null) {
            // The same action as the menu's night switch, which toggles the mode.
            AppGlobals.currentActivity.onAction(66125839);
        }
        dialog.dismiss();
    }
}
