/*
 * Save-and-exit dialog handler. In mode 2 it first removes the crop overlay, then saves with
 * request code 10001, whose success path in SaveTask fires the exit action. Without mounted
 * external storage it only shows a hint.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Environment;
import com.qihoo.browser.R;

class SaveAndExitListener implements DialogInterface.OnClickListener {
    final ScrawlToolbar bar;

    SaveAndExitListener(ScrawlToolbar scrawlToolbar) {
        bar = scrawlToolbar;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (bar.mode == 2)
            bar.removeCutView();

        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            bar.saveImage(10001);
        } else {
            String errorMsg = bar.context.getResources().getString(R.string.scrawl_no_sd_hint);
            ToastManager.getInstance().showToast(bar.getContext(), errorMsg);
        }
        dialog.dismiss();
    }
}
