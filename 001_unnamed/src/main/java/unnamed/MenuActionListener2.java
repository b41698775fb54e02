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
        dialog4.setTitle(2131165749);
        String format2 = owner.owner.selectedItem.name;
        format2 = owner.owner.context.getString(2131165546, format2);
        dialog4.setMessage((CharSequence) format2);
        dialog4.setNegativeButton(2131165343, new DismissClickListener(this, dialog4));
        dialog4.setPositiveButton(2131165496, new DeleteConfirmListener(this, dialog4));
        dialog4.show();
        break;

      case 66650114:
        BaseDialog dialog3 = new BaseDialog(owner.owner.context);
        dialog3.setTitle(2131165544);
        LayoutInflater inflater = dialog3.getLayoutInflater();
        int resourceId = 2130903111;
        View customView = inflater.inflate(resourceId, null);
        EditText input = (EditText) customView.findViewById(R.id.customize);
        // The field is prefilled with the current name for editing.
        input.setText(owner.owner.selectedItem.name);
        dialog3.setCustomView(customView);
        dialog3.setNegativeButtonDismiss(2131165343);
        dialog3.setPositiveButton(2131165496, new RenameConfirmListener(this, dialog3, input));
        dialog3.show();
        break;

      case 66650115:
        File file2 = new File(owner.owner.selectedItem.path);
        // A missing file shows a toast and sends message 13 with arg1 12, which reloads the
        // directory and keeps the scroll position.
        if (!file2.exists()) {
          ToastManager.getInstance().show(owner.owner.context, 2131165542);
          Message handler2 = owner.owner.handler.obtainMessage();
          handler2.what = 13;
          handler2.arg1 = 12;
          owner.owner.handler.sendMessage(handler2);
        }
        else {
           FileBrowser.openFile(owner.owner.context, owner.owner.selectedItem.path);
        }
        return;
    }
  }
}
