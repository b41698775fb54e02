/*
 * Forwards every call-state, cell-location and service-state change unchanged to the callback,
 * tagged with the fixed slot given at construction, without checking which card the event came
 * from.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

public class FixedSlotForwardListener extends PhoneStateListener {
   private PhoneStateCallback callback;
   private final int slotId;

   /**
    * The slot is final, so every event from this listener carries the same card id.
    */
   public FixedSlotForwardListener(PhoneStateCallback callback, int slotId) {
      this.callback = callback;
      this.slotId = slotId;
   }

   @Override
   public void onCallStateChanged(int callState, String incomingNumber) {
      this.callback.onCallState(callState, incomingNumber, this.slotId);
   }

   @Override
   public void onCellLocationChanged(CellLocation location) {
      this.callback.onCellLocation(location, this.slotId);
   }

   @Override
   public void onServiceStateChanged(ServiceState serviceState) {
      this.callback.onServiceState(serviceState, this.slotId);
   }
}
