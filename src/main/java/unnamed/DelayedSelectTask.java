/*
 * Timer task that, under the owner's lock, posts message 16 with a list position in arg1;
 * RefreshHandler answers 16 by opening that item.
 */
package unnamed;

import android.os.Message;

import java.util.TimerTask;

class DelayedSelectTask extends TimerTask {

  private int position;
  final FileBrowser owner;

  public DelayedSelectTask(FileBrowser container, int index) {
    owner = container;
    position = index;
  }

  public void run() {
    synchronized (owner.lock) {
      Message handler2 = owner.handler.obtainMessage(16, position, 0);
      owner.handler.sendMessage(handler2);
    }
  }
}
