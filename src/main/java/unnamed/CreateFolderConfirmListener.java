/*
 * Handles the confirm button of the new-folder dialog by checking the typed name, creating the
 * folder under the path browser's current path and navigating into it. Each failed check shows a
 * toast and returns before anything is created. The checks run in this order: an empty field,
 * invalid characters, a name that is blank once trimmed, a length over 128, and a case-insensitive
 * clash with an existing subfolder.
 */
package unnamed;

import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.browser.download.ui.DownloadPathSelectorActivity;

import java.io.File;
import com.qihoo.browser.R;

class CreateFolderConfirmListener implements DialogInterface.OnClickListener {
    final EditText editText;
    final NewFolderClickListener owner;

    CreateFolderConfirmListener(NewFolderClickListener owner, EditText editText) {
        this.owner = owner;
        this.editText = editText;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // An empty field returns here without dismissing the dialog, so the user can type again.
        if (this.editText.getText().length() < 1) {
            ToastManager.getInstance().showToast(DownloadPathSelectorActivity.getContext(this.owner.activity), "\u8bf7\u8f93\u5165\u6587\u4ef6\u540d");
            return;
        }
        String inputValue = this.editText.getText().toString();
        // The invalid-character test runs on the untrimmed text, so characters in leading or
        // trailing whitespace are checked too.
        if (PathUtils.hasInvalidChars(inputValue)) {
            ToastManager.getInstance().showToast(DownloadPathSelectorActivity.getContext(this.owner.activity), "\u6587\u4ef6\u5939\u540d\u4e0d\u80fd\u5305\u542b\u7279\u6b8a\u5b57\u7b26");
            return;
        }
        // Trimming lets input such as "  a  " become "a", while input of spaces alone becomes
        // empty and is rejected below.
        inputValue = inputValue.trim();
        if (TextUtils.isEmpty(inputValue)) {
            ToastManager.getInstance().showToast(DownloadPathSelectorActivity.getContext(this.owner.activity), "\u6587\u4ef6\u5939\u540d\u4e0d\u5408\u6cd5");
            if (DownloadPathSelectorActivity.getInfoDialog(this.owner.activity) != null) {
                DownloadPathSelectorActivity.getInfoDialog(this.owner.activity).dismiss();
            }
            return;
        }
        // Names of up to 128 characters pass after trimming; a 129-character name skips straight
        // to the too-long toast at the end.
        if (inputValue == null || inputValue.length() <= 128) {
            // The current directory is ensured to exist before its children are listed and a
            // subfolder is created in it.
            DownloadPathSelectorActivity.ensureDirStatic(this.owner.activity, DownloadPathSelectorActivity.getPathBrowser(this.owner.activity).currentPath);
            String folderName = PathUtils.removeInvalidChars(inputValue);
            File currentDir = new File(DownloadPathSelectorActivity.getPathBrowser(this.owner.activity).currentPath);
            for (File child : currentDir.listFiles()) {
                // The clash check ignores case, so "Music" is refused when "music" already exists,
                // and it looks only at directories, so a file with the same name does not block
                // creation.
                if (child.isDirectory() && child.getName().equalsIgnoreCase(folderName)) {
                    ToastManager.getInstance().showToast(DownloadPathSelectorActivity.getContext(this.owner.activity), "\u8be5\u76ee\u5f55\u4e0b\u5df2\u5b58\u5728\u540c\u540d\u6587\u4ef6\u5939");
                    if (DownloadPathSelectorActivity.getInfoDialog(this.owner.activity) != null) {
                        DownloadPathSelectorActivity.getInfoDialog(this.owner.activity).dismiss();
                        return;
                    }
                    return;
                }
            }
            // Only on success does the browser move into the new folder; either way the dialog is
            // dismissed afterwards.
            if (PathUtils.createSubDir(DownloadPathSelectorActivity.getPathBrowser(this.owner.activity).currentPath + "/", folderName)) {
                this.owner.activity.navigateTo(DownloadPathSelectorActivity.getPathBrowser(this.owner.activity).currentPath + "/" + folderName);
            } else {
                ToastManager.getInstance().showToast(DownloadPathSelectorActivity.getContext(this.owner.activity), "\u8be5\u76ee\u5f55\u4e0b\u65e0\u6cd5\u521b\u5efa");
            }
            if (DownloadPathSelectorActivity.getInfoDialog(this.owner.activity) != null) {
                DownloadPathSelectorActivity.getInfoDialog(this.owner.activity).dismiss();
                return;
            }
            return;
        }
        ToastManager.getInstance().showToast(AppGlobals.appContext, R.string.directory_too_long);
    }
}
