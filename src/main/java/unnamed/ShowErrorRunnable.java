/*
 * Runs after the listener's 3-second delay and shows the stored message on the dialog with status
 * code 12001.
 */
package unnamed;

class ShowErrorRunnable implements Runnable {
	
   final FreeTrafficRequestListener parent;
   final String message;

   ShowErrorRunnable(FreeTrafficRequestListener listener, String message) {
     parent = listener;
     this.message = message;
   }

  @Override
  public void run() {
    this.parent.dialog.updateStatusLayout(12001, this.message);
  }
    
}
