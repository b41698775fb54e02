/*
 * On each broadcast it unregisters every saved listener pair from both cards, reloads the card
 * list and registers each pair again with its saved events. The listener map and the static card
 * list both belong to DoubleTelephonyManager, so this receiver only changes that class's state.
 * Cards 0 and 1 must both exist before and after the reload.
 */
package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;

import com.qihoo360.mobilesafe.telephony_xt882.DoubleTelephonyManager;

import java.util.Set;

public class SimCardReceiver extends BroadcastReceiver {
    final DoubleTelephonyManager telephonyManager;

    public SimCardReceiver(DoubleTelephonyManager doubleTelephonyManager) {
        this.telephonyManager = doubleTelephonyManager;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String imsi = DoubleTelephonyManager.phoneCardsList.get(0).getIMSI();
        // A null IMSI on the first card, or one starting with that prefix, returns with nothing
        // changed.
        if ((imsi == null) || (imsi.startsWith("46003"))) return;
        Set<PhoneStateCallback> providers = DoubleTelephonyManager.getListenerMap(telephonyManager).keySet();
        for (PhoneStateCallback provider : providers) {
            SimState simState = (SimState) DoubleTelephonyManager.getListenerMap(telephonyManager).get(provider);
            // LISTEN_NONE detaches the callbacks from the old card objects before the list is
            // cleared, so none stays attached to a card object that was dropped.
            DoubleTelephonyManager.phoneCardsList.get(0).listen(simState.firstListener, PhoneStateListener.LISTEN_NONE);
            DoubleTelephonyManager.phoneCardsList.get(1).listen(simState.secondListener, PhoneStateListener.LISTEN_NONE);
        }

        // 重新加载双卡后再注册监听
        DoubleTelephonyManager.phoneCardsList.clear();
        DoubleTelephonyManager.reloadPhoneCards(telephonyManager);
        for (PhoneStateCallback provider : providers) {
            SimState simState = (SimState) DoubleTelephonyManager.getListenerMap(telephonyManager).get(provider);
            // events restores the same subscription mask each pair had before the reload.
            DoubleTelephonyManager.phoneCardsList.get(0).listen(simState.firstListener, simState.events);
            DoubleTelephonyManager.phoneCardsList.get(1).listen(simState.secondListener, simState.events);
        }
    }
}
