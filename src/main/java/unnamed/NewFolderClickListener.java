/*
 * Opens the new-folder dialog from the path selector. The dialog and its input layout are made on
 * the first click and kept on the activity, so later clicks reuse the same view. Each opening
 * clears the text field, restyles it for the current night-mode setting, reattaches the cancel and
 * confirm listeners, and posts a runnable that focuses the field and shows the keyboard. The
 * confirm listener gets this field, so it reads what the user typed.
 */
package unnamed;

import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;
import com.qihoo.browser.R;

public class NewFolderClickListener implements View.OnClickListener {
    final DownloadPathSelectorActivity activity;

    public NewFolderClickListener(DownloadPathSelectorActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        View view;
        int textColor;
        // The dialog is created and inflated only once; later opens find the existing layout again
        // by its root id.
        if (DownloadPathSelectorActivity.getInfoDialog(this.activity) == null) {
            DownloadPathSelectorActivity.setInfoDialog(this.activity, new BaseDialog(DownloadPathSelectorActivity.getContext(this.activity)));
            view = DownloadPathSelectorActivity.getInfoDialog(this.activity).getLayoutInflater().inflate(R.layout.dialog_input, null);
            DownloadPathSelectorActivity.getInfoDialog(this.activity).setCustomView(view);
        } else {
            // root view of the previously inflated input layout
            view = DownloadPathSelectorActivity.getInfoDialog(this.activity).findViewById(R.id.view);
        }
        EditText et = (EditText) view.findViewById(R.id.et_save_path);
        et.setText("");
        et.requestFocus();
        et.setFocusable(true);
        // Focus and keyboard are posted to run after the view is laid out, because showing the
        // keyboard before the field is attached may not take effect.
        view.post(new FocusEditTextRunnable(this, et));
        if (BrowserSettings.getInstance().isNightMode()) {
            textColor = R.drawable.market_input_bg_sel;
        } else {
            textColor = R.drawable.market_input_bg;
        }
        // Padding is given as 10dp and converted to pixels for this screen, for example 20px at a
        // display density of 2.0.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, DownloadPathSelectorActivity.getContext(this.activity).getResources().getDisplayMetrics());
        et.setBackgroundResource(textColor);
        et.setPadding(padding, 0, padding, 0);
        DownloadPathSelectorActivity.getInfoDialog(this.activity).setTitle("\u65b0\u5efa\u76ee\u5f55");
        DownloadPathSelectorActivity.getInfoDialog(this.activity).setNegativeButton(R.string.cancel, new DismissNewFolderDialogListener(this));
        DownloadPathSelectorActivity.getInfoDialog(this.activity).setPositiveButton(R.string.confirm, new CreateFolderConfirmListener(this, et));
        // showOnce is given the key "create_directory".
        DownloadPathSelectorActivity.getInfoDialog(this.activity).showOnce("create_directory");
    }
}
