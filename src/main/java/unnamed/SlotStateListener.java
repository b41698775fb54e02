/*
 * Reports per-slot call states by comparing the platform's callback with the state read from the
 * dual-SIM card object. It forwards only changes, so a repeated state is not sent twice.
 */
package unnamed;

import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

public class SlotStateListener extends PhoneStateListener {
   private PhoneStateCallback callback;
   private final int slotId;
   private int lastCallState;
   private final DualSimPhoneCard telephony;

   public SlotStateListener(PhoneStateCallback callback, int slotId, DualSimPhoneCard telephony) {
      this.callback = callback;
      this.slotId = slotId;
      this.telephony = telephony;
      this.lastCallState = -1;
   }

   @Override
   public void onCallStateChanged(int callState, String incomingNumber) {
      int cardState = this.telephony.getCallState();
      // A card state of 3 is dropped unless the last forwarded state was ringing (1); in that case
      // it is reported as off-hook (2).
      if(cardState != 3 || this.lastCallState == 1) {
         if(cardState == 3) {
            cardState = 2;
         }

         // Slot 0 forwards the platform's state only when the card agrees and the state changed;
         // slot 1 forwards the card's own state whenever it changed, ignoring callState. Any other
         // slot id forwards nothing.
         if(this.slotId == 0 && callState == cardState && callState != this.lastCallState) {
            this.lastCallState = callState;
            this.callback.onCallState(callState, incomingNumber, this.slotId);
         }

         if(this.slotId == 1 && cardState != this.lastCallState) {
            this.lastCallState = cardState;
            this.callback.onCallState(cardState, incomingNumber, this.slotId);
         }

      }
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
