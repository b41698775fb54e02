/*
 * Turns single call-state callbacks into per-card ones for a two-card phone by asking the dual
 * telephony manager which card is ringing or off-hook. It remembers that card so the following
 * idle goes only to it. Cell-location and service-state changes are forwarded unchanged, tagged
 * with the slot this listener was built for.
 */
package unnamed;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_leadcore.DoubleTelephonyManager;

public class DualCardStateListener extends PhoneStateListener {
   private PhoneStateCallback callback = null;
   private final int slotId;
   private DoubleTelephonyManager telephony = null;
   /**
    * Holds -1 when no card is remembered, and otherwise 0 or 1.
    */
   private int activeSlot = -1;

   public DualCardStateListener(PhoneStateCallback callback, int slotId, DoubleTelephonyManager telephony) {
      this.callback = callback;
      this.slotId = slotId;
      this.telephony = telephony;
   }

   @Override
   public void onCallStateChanged(int state, String incomingNumber) {
      int call1 = 0;
      int call2 = 0;

      // The card list needs at least two entries, or get throws an uncaught exception; on a
      // RemoteException the states not yet read stay 0, and the event may then reach no slot.
      try {
         call1 = ((PhoneCardInterface)this.telephony.getPhoneCardsList().get(0)).getCallState();
         call2 = ((PhoneCardInterface)this.telephony.getPhoneCardsList().get(1)).getCallState();
         System.out.println("state:" + state + "call1:" + call1 + "  call2:" + call2);
      } catch (RemoteException e) {
         e.printStackTrace();
      }

      if(state == 0) {
         // When no ringing or off-hook card has been seen since the last idle, idle is sent to both
         // slots. Otherwise it goes only to the last ringing or off-hook slot.
         if(this.activeSlot == -1) {
            this.callback.onCallState(state, incomingNumber, 0);
            this.callback.onCallState(state, incomingNumber, 1);
         } else {
            this.callback.onCallState(state, incomingNumber, this.activeSlot);
         }
         this.activeSlot = -1;
      } else if(state == 1) {
         // If neither card reports ringing, no callback fires and activeSlot keeps its value.
         if(call1 == 1) {
            // activeSlot is set on ringing and off-hook and is cleared on idle.
            this.activeSlot = 0;
            this.callback.onCallState(state, incomingNumber, 0);
         } else if(call2 == 1) {
            this.activeSlot = 1;
            this.callback.onCallState(state, incomingNumber, 1);
         }
      } else if(state == 2) {
         if(call1 == 2) {
            this.activeSlot = 0;
            this.callback.onCallState(state, incomingNumber, 0);
         } else if(call2 == 2) {
            this.activeSlot = 1;
            this.callback.onCallState(state, incomingNumber, 1);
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
