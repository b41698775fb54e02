/*
 * Handles a click on the URL bar while free-traffic tips are in use. It logs a total-click event,
 * then an abnormal or flow-show event depending on whether freeTipType is 6, and then a
 * type-specific event for some types. Last, it toggles the tip: with no tip shown it sends action
 * 65601573 to the listener, and otherwise it hides a visible tip view.
 */
package unnamed;

import android.view.View;

class UrlBarClickListener implements View.OnClickListener {

    final UrlBarView urlBar;

    UrlBarClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        UmengEventManager.getInstance().onEvent(urlBar.context,
                "mfms_feel_urlbar_onclick_total");
        // Every type other than 6 counts as abnormal, including values with no case below.
        if(urlBar.freeTipType != 6){
            UmengEventManager.getInstance().onEvent(urlBar.context,
                    "mfms_feel_abnormal_onclick");
        } else {
            UmengEventManager.getInstance().onEvent(urlBar.context,
                    "mfms_feel_flow_show_onclick");
        }

        // Types without a case here, such as 2, 6, 11, 12 and 13, log nothing further.
        switch (urlBar.freeTipType) {
            case 10: {
                UmengEventManager.getInstance().onEvent(urlBar.context,
                        "mfms_feel_expiredlogin_onclick");
            }
            break;
            case 7: {
                UmengEventManager.getInstance().onEvent(urlBar.context,
                        "mfms_feel_concurrentlylogin_onclick");
            }
            break;
            case 5: {
                UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_mismatchsim_onclick");
            }
            break;
            case 8: {
                UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_wap_onclick");
            }
            break;
            case 4: {
                UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_overload_onclick");
            }
            break;
            case 9: {
                UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_dualsimabnormal_edit_onclick");
            }
            break;

            // Types 30 to 32 share a single blacklist event.
            case 30:
            case 31:
            case 32: {
                UmengEventManager.getInstance().onEvent(urlBar.context, "mfms_feel_blacklist_onclick");
            }
            break;
        }
        // The two checks are separate: if isFreeTipShown is true but the tip view is null or not
        // shown, the click does nothing more.
        if (!urlBar.isFreeTipShown()) {
            if(urlBar.actionListener != null) {
                urlBar.actionListener.onAction(65601573);
            }
        } else if (urlBar.freeTipView != null && urlBar.freeTipView.isShown()) {
            urlBar.hideFreeTip();
        }
    }
}
