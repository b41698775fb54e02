/*
 * Phone-state listener that keeps the callback and dual telephony manager it is given, and at
 * construction replaces the default card type of 5 with the value read from that manager.
 */
package unnamed;

import android.telephony.PhoneStateListener;

import com.qihoo360.mobilesafe.telephony_htc328.DoubleTelephonyManager;

public class DoubleTelephonyStateListener extends PhoneStateListener {
   private PhoneStateCallback callback;
   private DoubleTelephonyManager telephony;
   private long lastChangeTime = -1L;
   private int cardType = 5;

   public DoubleTelephonyStateListener(DoubleTelephonyManager doubleTelephony, PhoneStateCallback callback) {
      this.telephony = doubleTelephony;
      this.callback = callback;
      this.cardType = this.telephony.getCardType();
   }
}
