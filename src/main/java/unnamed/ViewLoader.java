/*
 * Background loop that prepares row views and icons for a FileListAdapter until adapter.running
 * turns false. Each pass takes the head of pendingItems when an iconPermits permit is free.
 * Otherwise, once scanIndex has reached the item padding, it scans forward from pendingCount for
 * the first row that lacks a view or icon, and if it finds none it waits for a permit. loadItem
 * then builds or reuses the row view, fetches the icon, posts message 0 with the position to
 * iconHandler and notifies the callback.
 */
package unnamed;

import android.os.Message;
import android.view.View;

class ViewLoader implements Runnable {

  final FileListAdapter adapter;

  ViewLoader(FileListAdapter adapter0) {
    adapter = adapter0;
  }

  public void run() {
      try {
          boolean running;
          int fetchedIndex = 0;
          FileItem fetchedItem = null;
          while (adapter.running) {
              adapter.cancelled = true;
              // a queued item is ready
              if (adapter.iconPermits.tryAcquire()) {
                  fetchedItem = adapter.pendingItems.get(0);
                  // indexOf gives -1 if the queued item is no longer in the list.
                  fetchedIndex = adapter.fileList.items.indexOf(fetchedItem);
                  running = true;
              } else {
                  int totalCount = adapter.getCount();
                  scanLoop: {
                      if (adapter.scanIndex >= adapter.getItemPadding()) {
                          for (int position = adapter.pendingCount; position < totalCount; position++) {
                              fetchedItem = adapter.fileList.items.get(position);
                              if (fetchedItem.getItemView() == null || fetchedItem.getIcon() == null) {
                                  // The next scan resumes after this row: finding row 5 from
                                  // pendingCount 3 sets pendingCount to 6.
                                  adapter.pendingCount = position + 1;
                                  fetchedIndex = position;
                                  running = false;
                                  break scanLoop;
                              }
                          }
                      }
                      running = true;
                  }
                  if (running) {
                      // When the cursor is past the end, for example 10 of 10, it resets to 0 and
                      // the loop rescans instead of blocking.
                      if (adapter.pendingCount >= totalCount) {
                          adapter.pendingCount = 0;
                          continue;
                      }
                      adapter.iconPermits.acquire();
                      fetchedItem = adapter.pendingItems.get(0);
                      fetchedIndex = adapter.fileList.items.indexOf(fetchedItem);
                      running = true;
                  }
              }
              // the item came from the queue
              if (running) {
                  // Only an item taken from the queue is removed from it.
                  adapter.pendingItems.remove(0);
              }
              loadItem(fetchedItem, fetchedIndex);
          }
      } catch (Exception exception) {
          // Any exception, including an interrupt while waiting in acquire, ends the loop after
          // logging.
          CrashLogger.error(FileListAdapter.TAG, exception.getLocalizedMessage());
      }
  }
  
    private void loadItem(FileItem newitem, int position) {
        adapter.scanIndex++;
        // inflate view  
        View convertView = newitem.getItemView();
        if (convertView == null) {
            convertView = adapter.inflater.inflate(adapter.getItemLayoutId(), null, false);
            new FileItemViewHolder(adapter, convertView);
            newitem.setItemView(convertView);
        }else {
            newitem.setItemView(convertView);
        }
        
        // get item icon
        adapter.getItemIcon(newitem);
        // send set view message
        Message message2 = adapter.iconHandler.obtainMessage(0, position, 0);
        adapter.iconHandler.sendMessage(message2);
        // call back for item
        if (adapter.callback != null) {
            adapter.callback.onIndexChanged(position);
        }
    }

}
