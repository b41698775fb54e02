/*
 * Broadcast receiver that acts only when the first SIM card's IMSI is known and lacks the 46003
 * prefix. It then moves every listener registered with the given DoubleTelephonyManager onto
 * freshly loaded card objects.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.qihoo360.mobilesafe.telephony_xt928.DoubleTelephonyManager;

import java.util.Set;

public class SimChangeReceiver extends BroadcastReceiver
{
  final DoubleTelephonyManager telephonyManager;

  public SimChangeReceiver(DoubleTelephonyManager telephonyManager)
  {
    this.telephonyManager = telephonyManager;
  }

  // Re-registers all phone state listeners on the reloaded SIM cards.
  @Override
  public void onReceive(Context context, Intent intent)
  {
    String imsi = DoubleTelephonyManager.phoneCardsList.get(0).getIMSI();
    // A null IMSI, or one starting with 46003, leaves every listener as it is.
    if ((imsi == null) || (imsi.startsWith("46003")))
      return;
    // The key set is taken once and reused after the reload, so the same callbacks are
    // unregistered and then registered again.
    Set<PhoneStateCallback> keys = DoubleTelephonyManager.getListeners(this.telephonyManager).keySet();
    for (PhoneStateCallback phoneStateCallbackInfo : keys)
    {
      SimListenerState state = (SimListenerState) DoubleTelephonyManager.getListeners(this.telephonyManager).get(phoneStateCallbackInfo);
      // Event mask 0 stops each old card object from reporting. This must happen before clear,
      // after which those objects can no longer be reached. Both loops read cards 0 and 1.
      DoubleTelephonyManager.phoneCardsList.get(0).listen(state.firstListener, 0);
      DoubleTelephonyManager.phoneCardsList.get(1).listen(state.secondListener, 0);
    }
    DoubleTelephonyManager.phoneCardsList.clear();
    DoubleTelephonyManager.reloadPhoneCards(this.telephonyManager);
    for (PhoneStateCallback key : keys)
    {
      SimListenerState state = (SimListenerState) DoubleTelephonyManager.getListeners(this.telephonyManager).get(key);
      DoubleTelephonyManager.phoneCardsList.get(0).listen(state.firstListener, state.events);
      DoubleTelephonyManager.phoneCardsList.get(1).listen(state.secondListener, state.events);
    }
  }
}
