/*
 * Thin wrapper that forwards dismiss, progress and maximum calls to a held dialog and progress
 * bar, both of which must be set before use.
 */
package unnamed;

import android.widget.ProgressBar;

public class ProgressDialogController {

    private ProgressBar progressBar;

    private BaseDialog dialog;

    public void dismissDialog() {
        dialog.dismiss();

    }

    public void setProgress(int progress) {
        this.progressBar.setProgress(progress);
    }

    public void setProgressMax(int max) {
        this.progressBar.setMax(max);
    }

}
