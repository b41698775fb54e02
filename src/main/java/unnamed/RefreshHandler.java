/*
 * Handles FileBrowser messages: 13 reloads the current directory and, when arg1 is 12, restores
 * the first visible row; 16 opens the item at arg1; 12 restores that row, reloading first only
 * when arg2 is 13.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class RefreshHandler extends Handler {

  final FileBrowser owner;

  RefreshHandler(FileBrowser container) {
    owner = container;
  }

  public void handleMessage(Message msg) {
    switch(msg.what) {
      case 13:
        int refreshPos=owner.listView.getFirstVisiblePosition();
     	owner.loadDirectory(owner.getCurrentPath(), true);
        if(msg.arg1 == 12) {
        	owner.listView.setSelection(refreshPos);
        }
        break;
      case 16:
        FileBrowser.openItemAt(owner, msg.arg1);
        break;
      case 12:
        refreshPos=owner.listView.getFirstVisiblePosition();
	    if(msg.arg2 == 13) owner.loadDirectory(owner.getCurrentPath(), true);
	    owner.listView.setSelection(refreshPos);
        break;
      default:
        break;
    }
  }
}
