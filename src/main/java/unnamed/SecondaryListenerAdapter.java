package unnamed;

import android.telephony.CellLocation;
import android.telephony.ServiceState;

import com.motorola.telephony.SecondaryPhoneStateListener;
import com.qihoo360.mobilesafe.telephony_xt800.PhoneStateListenerProxy;

/**
 * The second SIM's listener on Motorola XT800 phones: hands each callback to the proxy, which tags
 * it with its card.
 */
public class SecondaryListenerAdapter extends SecondaryPhoneStateListener {
    final PhoneStateListenerProxy proxy;

    public SecondaryListenerAdapter(PhoneStateListenerProxy proxy) {
        this.proxy = proxy;
    }

    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        proxy.onCallStateChanged(state, incomingNumber);
    }

    @Override
    public void onCellLocationChanged(CellLocation location) {
        proxy.onCellLocationChanged(location);
    }

    @Override
    public void onServiceStateChanged(ServiceState serviceState) {
        proxy.onServiceStateChanged(serviceState);
    }
}
