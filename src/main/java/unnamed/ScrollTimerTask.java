/*
 * Auto-scroll loop: it sets the list's scrolling flag, then sends empty message 0 to scrollHandler
 * and sleeps 300 ms while the flag stays set; finally it clears key-held and scrolling, even after
 * an interrupt.
 */
package unnamed;

import com.qihoo.browser.file.FileListView;

import java.util.TimerTask;

public class ScrollTimerTask extends TimerTask {

  final FileListView listView;

  public ScrollTimerTask(FileListView view) {
    listView = view;
  }

  public void run() {
    try {
      FileListView.setScrolling(listView, true);
      for (; FileListView.isScrolling(listView); Thread.sleep(300L)) {
        listView.scrollHandler.sendEmptyMessage(0);
      }
    }
    catch (InterruptedException e) {
      e.printStackTrace();
    }
    finally {
      FileListView.setKeyHeld(listView, false);
      FileListView.setScrolling(listView, false);
    }
  }

}
