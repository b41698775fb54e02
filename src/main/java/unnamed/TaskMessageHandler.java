/*
 * Handles PortalChecker's messages. Message 1 carries a detection result, with arg1 non-zero for a
 * portal and obj holding the URL. Message 2 clears the busy and pending flags under the shared
 * lock.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

class TaskMessageHandler extends Handler {
  final PortalChecker owner;
  
  TaskMessageHandler(PortalChecker paramPortalChecker) {
    owner = paramPortalChecker;
  }
  
  @Override
  public void handleMessage(Message paramMessage) {
    switch(paramMessage.what) {
      case 1:
        try {
          synchronized(owner.lock) {
            // a result is already being handled
            if (owner.busy)
              return;
            owner.busy = true;
          }
          PortalChecker.updateState(owner, paramMessage.arg1 != 0);
          owner.finishDetection();
          if (owner.listener != null) {
            owner.listener.onDetected((String) paramMessage.obj, paramMessage.arg1 != 0);
          }
        } catch (Exception e) {
        } finally {
          // clear the busy flag again after a minute
          if (owner.handler != null) {
            // The early return above sits inside the try, so this finally block also runs for a
            // dropped duplicate, which schedules its own clearing message too.
            owner.handler.sendEmptyMessageDelayed(2, 60000L);
          }
        }
        break;
      case 2:
        synchronized(owner.lock) {
          owner.pending = false;
          owner.busy = false;
        }
        break;
      default:
        break;
    }
  }
}
