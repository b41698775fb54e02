/*
 * Share click: only when an action listener is set does it log Umeng and URL_BAR stat events and
 * send action 66125831; without a listener nothing happens, not even analytics.
 */
package unnamed;

import android.view.View;

class ShareClickListener3 implements View.OnClickListener {

    final UrlBarView urlBar;

    ShareClickListener3(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        if (urlBar.actionListener != null){
            UmengEventManager.getInstance().onEvent(urlBar.context, "UpBar_Share_OnClick");
            DottingRecorder.report(StatKeys.URL_BAR.create("014"));
            urlBar.actionListener.onAction(66125831);
        }
    }
}
