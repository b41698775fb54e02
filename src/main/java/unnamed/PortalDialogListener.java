/*
 * Positive-button handler of the portal prompt. It opens the portal URL in a new tab through the
 * detector's settings callback, dismisses the dialog, and can close the calling account activity.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;

class PortalDialogListener implements DialogInterface.OnClickListener
{
    final WifiPortalDetector owner;
    final String url;
    final boolean finishOnClick;
    final Context context;

    PortalDialogListener(WifiPortalDetector detector,
                         String portalUrl, boolean finish, Context ctx)
    {
        owner = detector;
        url = portalUrl;
        finishOnClick = finish;
        context = ctx;
    }

    @Override
    public void onClick(DialogInterface dialog, int which)
    {
        if (owner.settings != null) {
            owner.settings.loadUrlInNewTab(url, true, true, false, 4);
        }
        dialog.dismiss();
        // The activity is closed only when the prompt asked for it and the context is a
        // BaseAccountActivity.
        if ((finishOnClick) && ((context instanceof BaseAccountActivity))) {
            ((BaseAccountActivity)context).finish();
        }
    }
}
