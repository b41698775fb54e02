package unnamed;

import android.view.View;

class ShareClickListener3 implements View.OnClickListener {

    final NewUrlBar urlBar;

    ShareClickListener3(NewUrlBar urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        // Without an action handler the click does nothing, not even the analytics events.
        if (urlBar.actionHandler != null){
            UmengEventManager.getInstance().onEvent(urlBar.context, "UpBar_Share_OnClick");
            DottingRecorder.report(StatKeys.URL_BAR.create("014"));
            urlBar.actionHandler.handleAction(66125831);
        }
    }
}
