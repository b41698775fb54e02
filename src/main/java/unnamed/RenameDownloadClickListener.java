/*
 * Confirms a rename-and-download dialog. It validates the typed file name and makes sure the
 * download folder has space, then has the owning DownloadDialogController start the download under
 * the new name, report it as added and close its dialog. Each rejected name check shows a toast
 * and returns with the dialog still open; a failed space check also dismisses the dialog.
 */
package unnamed;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadParam;
import com.qihoo.browser.util.StringUtil;

import java.io.File;
import com.qihoo.browser.R;

class RenameDownloadClickListener implements DialogInterface.OnClickListener {
    final Activity activity;
    final EditText nameInput;
    final DownloadParam downloadParam;
    final DownloadDialogController owner;

    RenameDownloadClickListener(DownloadDialogController owner, EditText nameInput, Activity activity, DownloadParam downloadParam) {
        this.owner = owner;
        this.nameInput = nameInput;
        this.activity = activity;
        this.downloadParam = downloadParam;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        String name = nameInput.getText().toString();
        // Rejects an empty name or one whose last dot sits at position 0 after trimming, for
        // example ".apk" or "  .txt"; "a.b" and ".a.b" pass.
        if (StringUtil.isNullOrEmpty(name)
                || name.trim().lastIndexOf(".") == 0) {
            ToastManager.getInstance().showShort(AppGlobals.appContext, R.string.rename_download_dialog_name_error_hint);

            return;
        }
        // Length is counted on the untrimmed text, so leading and trailing spaces count toward the
        // 128-character limit.
        if (name != null && name.length() > 128) {
            ToastManager.getInstance().showShort(AppGlobals.appContext, R.string.filename_length_error);

            return;
        }
        String trimmedName = nameInput.getText().toString()
                .trim();
        // Runs on the trimmed text, so surrounding whitespace removed by trim cannot trigger this
        // refusal.
        if (StringUtil.hasSpace(trimmedName)) {
            ToastManager.getInstance().showShort(AppGlobals.appContext, R.string.cannot_input_space);

            return;
        }
        try {
            // Asks for room for the download's contentLength in the current download folder; any
            // exception aborts with a toast and closes the dialog.
            DiskCacheManager.getInstance(activity)
                    .ensureSpace(new File(BrowserSettings.getInstance().getDownloadPath()),
                            downloadParam.contentLength, 4);
        } catch (Exception exception) {
            ToastManager.getInstance().showShort(AppGlobals.appContext, R.string.toast_diskcache_error);

            owner.dialog.dismiss();
            return;
        }
        // Uses the trimmed name and the current download path read from BrowserSettings.
        owner.startDownload(
                AppGlobals.appContext,
                downloadParam,
                trimmedName,
                BrowserSettings.getInstance().getDownloadPath(),
                false);
        owner.notifyDownloadAdded(AppGlobals.appContext, true);
        // The current activity, if there is one, is told the dialog's content view was dismissed
        // before the dialog itself is closed.
        if (owner.dialog != null) {
            if (AppGlobals.currentActivity != null) {
                AppGlobals.currentActivity.onDialogDismissed(owner.dialog.contentView, true);
            }
            owner.dialog.dismiss();
        }

    }
}
