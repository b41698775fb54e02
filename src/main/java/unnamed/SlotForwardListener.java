/*
 * Forwards every call-state, cell-location and service-state change unchanged to the callback,
 * tagged with the slot given at construction, without checking which card raised it.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

public class SlotForwardListener extends PhoneStateListener {
   private PhoneStateCallback callback;
   /**
    * Set only in the constructor, so every event is tagged with the slot given there.
    */
   private int slotId;

   public SlotForwardListener(PhoneStateCallback callback, int slotId) {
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
