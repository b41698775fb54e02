/*
 * Carries out a choice from the selected item's long-press menu, reaching the file browser through
 * owner.owner for its context, selectedItem and handler. Two ids build dialogs whose button
 * listeners receive this object and do the work on confirm, and the third opens the file at once.
 * Any other id does nothing.
 */
package unnamed;

import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import java.io.File;
import com.qihoo.browser.R;

class MenuActionListener2 implements MenuActionListener {
  final ItemLongClickListener owner;

  MenuActionListener2(ItemLongClickListener container) {
    owner = container;
  }

  @Override
  public void onItemSelected(int itemId, Object callback) {
    // The ids match those added on long press. Dialog listeners act on selectedItem as it stands
    // when confirmed.
    switch (itemId) {
      case 66650113:
        BaseDialog dialog4 = new BaseDialog(owner.owner.context);
        dialog4.setTitle(R.string.history_option_dialog);
        String format2 = owner.owner.selectedItem.name;
        // The item's name is put into the formatted message, so the dialog names what it acts on.
        format2 = owner.owner.context.getString(R.string.menu_action_listener2_format2, format2);
        dialog4.setMessage((CharSequence) format2);
        dialog4.setNegativeButton(R.string.dialog_util_build_privacy_dialog_dialog_cancel, new DismissClickListener(this, dialog4));
        // Only the positive button gets an action; the negative one only dismisses through its own
        // listener.
        dialog4.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new DeleteConfirmListener(this, dialog4));
        dialog4.show();
        break;

      case 66650114:
        BaseDialog dialog3 = new BaseDialog(owner.owner.context);
        dialog3.setTitle(R.string.menu_action_listener2_dialog3_title);
        LayoutInflater inflater = dialog3.getLayoutInflater();
        int resourceId = R.layout.menu_action_listener2_resource;
        View customView = inflater.inflate(resourceId, null);
        EditText input = (EditText) customView.findViewById(R.id.customize);
        // The field is prefilled with the current name for editing.
        input.setText(owner.owner.selectedItem.name);
        dialog3.setCustomView(customView);
        dialog3.setNegativeButtonDismiss(R.string.dialog_util_build_privacy_dialog_dialog_cancel);
        // The EditText itself is passed, so the listener reads whatever text is in the field when
        // OK is pressed, not the prefilled name.
        dialog3.setPositiveButton(R.string.dialog_util_build_privacy_dialog_dialog_ok, new RenameConfirmListener(this, dialog3, input));
        dialog3.show();
        break;

      case 66650115:
        // The file is checked at selection time, since it may have been removed after the list was
        // built.
        File file2 = new File(owner.owner.selectedItem.path);
        // A missing file shows a toast and sends message 13 with arg1 12, which reloads the
        // directory and keeps the scroll position.
        if (!file2.exists()) {
          ToastManager.getInstance().show(owner.owner.context, R.string.menu_action_listener2_show);
          Message handler2 = owner.owner.handler.obtainMessage();
          handler2.what = 13;
          handler2.arg1 = 12;
          owner.owner.handler.sendMessage(handler2);
        }
        else {
           // An existing file is opened by path through the browser's static helper.
           FileBrowser.openFile(owner.owner.context, owner.owner.selectedItem.path);
        }
        return;
    }
  }
}
