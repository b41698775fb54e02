/*
 * Delayed task that shows the default error string on the dialog's status layout with code 12001.
 */
package unnamed;

import com.qihoo.browser.R;

class ShowDefaultErrorRunnable implements Runnable {
	
  final FreeTrafficRequestListener listener;

  ShowDefaultErrorRunnable(FreeTrafficRequestListener listener) {
    this.listener = listener;
  }

  @Override
  public void run() {
    listener.dialog.updateStatusLayout(12001, listener.dialog.context.getResources().getString(R.string.show_default_error_runnable));
  }
  
}
