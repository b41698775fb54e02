/*
 * Listens for one slot of a dual-card phone and forwards a call state only when this slot's card
 * reports the same state and it differs from the last state forwarded. Cell-location and
 * service-state changes pass through, tagged with the slot.
 */
package unnamed;

import android.os.RemoteException;
import android.telephony.CellLocation;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;

import com.qihoo360.mobilesafe.telephonyInterface.PhoneCardInterface;
import com.qihoo360.mobilesafe.telephony_samsung_gt.DoubleTelephonyManager;

public class SamsungSlotStateListener extends PhoneStateListener {
   private final PhoneStateCallback callback;
   private final int slotId;
   private DoubleTelephonyManager telephony = null;
   private int lastCallState = -1;

   public SamsungSlotStateListener(DoubleTelephonyManager telephony, PhoneStateCallback callback, int slotId) {
      this.callback = callback;
      this.slotId = slotId;
      this.telephony = telephony;
   }

   @Override
   public void onCallStateChanged(int callState, String incomingNumber) {
      int call = 0;

      try {
         call = ((PhoneCardInterface)this.telephony.getPhoneCardsList().get(this.slotId)).getCallState();
      } catch (RemoteException e) {
         e.printStackTrace();
      }

      // Example: a ring on slot 1 reaches the slot 0 listener as state 1, but card 0 reads 0, so
      // the event is dropped. After a RemoteException, call stays 0, so only idle can pass.
      if(callState == call && callState != this.lastCallState) {
         this.lastCallState = callState;
         this.callback.onCallState(callState, incomingNumber, this.slotId);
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
