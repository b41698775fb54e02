/*
 * Confirms a rename dialog: it rejects blank input and names with invalid characters, builds the
 * target from the current directory, "/" and the trimmed name, and renames the selected item
 * through the FileBrowser reached via parent.owner.owner. Each rejection shows a toast; the dialog
 * closes only for an unchanged path, a vanished source or a successful rename.
 */
package unnamed;

import android.content.DialogInterface;
import android.os.Message;
import android.text.TextUtils;
import android.widget.EditText;

import com.qihoo.browser.R;
import com.qihoo.browser.util.StringUtil;

import java.io.File;

class RenameConfirmListener implements DialogInterface.OnClickListener {
  final BaseDialog dialog;

  final EditText input;

  final MenuActionListener2 parent;

  RenameConfirmListener(MenuActionListener2 container, BaseDialog dialog, EditText input) {
    this.parent = container;
    this.dialog = dialog;
    this.input = input;
  }

  public void onClick(DialogInterface dialogInterface, int which) {
    boolean empty;
    boolean onlyDotDot2 = false;
    // With no dialog, empty stays false and the text is not checked here.
    if (dialog == null) {
      empty = onlyDotDot2;
    } else if (input.getText() == null) {
      empty = true;
    } else {
      // Emptiness is tested on the raw text, before any trimming.
      empty = input.getText() != null && TextUtils.isEmpty(input.getText().toString()) ? true : onlyDotDot2;
    }
    if (empty) {
      ToastManager.getInstance().show(parent.owner.owner.context, R.string.rename_confirm_listener_show_3);
    } else {
      boolean onlyDotDot;
      String newName = input.getText().toString().trim();
      onlyDotDot = StringUtil.hasInvalidChars(newName);
      if (onlyDotDot) {
        ToastManager.getInstance().show(parent.owner.owner.context, R.string.rename_confirm_listener_show_2);
      } else {
        // Example: current path /sdcard/docs and input " a.txt " give /sdcard/docs/a.txt.
        String newPath = new StringBuilder().append(parent.owner.owner.getCurrentPath()).append("/").append(newName).toString();
        // Renaming to the same path just closes the dialog.
        if (newPath.equals(parent.owner.owner.selectedItem.path)) {
          dialog.dismiss();
        } else {
          File newFile2 = new File(newPath);
          File selectedFile = new File(parent.owner.owner.selectedItem.path);
          boolean exists = selectedFile.exists();
          // When the source is gone, message 13 with arg1 12 makes RefreshHandler reload the
          // directory and keep the scroll row, and the dialog then closes.
          if (!exists) {
            ToastManager.getInstance().show(parent.owner.owner.context, R.string.menu_action_listener2_show);
            Message handler3 = parent.owner.owner.handler.obtainMessage();
            handler3.what = 13;
            handler3.arg1 = 12;
            parent.owner.owner.handler.sendMessage(handler3);
          } else {
            boolean newExists2 = newFile2.exists();
            // An existing target is never overwritten; returning here keeps the dialog open for
            // another name.
            if (newExists2) {
              ToastManager.getInstance().show(parent.owner.owner.context, R.string.rename_confirm_listener_show);
              return;
            }
            // On a false result the dialog stays open; only success falls through to dismiss.
            onlyDotDot = parent.owner.owner.renameTo(newPath);
            if (onlyDotDot == false) {
              return;
            }
          }
          if (dialog != null) {
            dialog.dismiss();
          }
        }
      }
    }
  }
}
