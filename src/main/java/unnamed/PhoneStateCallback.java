/*
 * Receives per-card telephony events through empty default methods, so subclasses override only
 * what they need; each instance gets a distinct id from a counter that starts at 1.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.ServiceState;

public abstract class PhoneStateCallback {
   private static int nextListenerId = 1;
   public final int listenerId;

   public PhoneStateCallback() {
      this.listenerId = nextListenerId++;
   }

   public void onServiceState(ServiceState state, int cardId) {
   }

   public void onCellLocation(CellLocation location, int cardId) {
   }

   public void onCallState(int callState, String incomingNumber, int cardId) {
   }
}
