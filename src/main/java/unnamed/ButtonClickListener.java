/*
 * Click handler for URL bar buttons that picks the action from the clicked view's Integer tag. Tag
 * 1 reports a URL_BAR stat and an Umeng event, then sends action 65601552. Tag 2 logs an event and
 * sends 65601542. Tag 3 only sends 65536003, and other tags are ignored.
 */
package unnamed;

import android.view.View;

class ButtonClickListener implements View.OnClickListener {

    final UrlBarView urlBar;
    ButtonClickListener(UrlBarView urlBar) {
        this.urlBar = urlBar;
    }

    @Override
    public void onClick(View v) {
        // A disabled view or a missing action listener makes the click a no-op. Past this check
        // the tag must be a non-null Integer, or the cast and unboxing throw.
        if (v.isEnabled() && urlBar.actionListener != null){
            switch ((Integer)v.getTag()){
                case 1 :
                    DottingRecorder.report(StatKeys.URL_BAR.create("015"));
                    UmengEventManager.getInstance().onEvent(urlBar.context,
                            "Scan_Onclick");
                    urlBar.actionListener.onAction(65601552);
                    break;
                case 2:
                    UmengEventManager.getInstance().onEvent(urlBar.context,
                            "Refresh_Button_Click");
                    urlBar.actionListener.onAction(65601542);
                    break;
                case 3:
                    urlBar.actionListener.onAction(65536003);
                    break;
                default:
                    break;
            }
        }
    }
}
