/*
 * Deferred call that, when run, registers the given phone-state listener for the given event value
 * on its MultiSimPhoneCard owner.
 */
package unnamed;

import android.telephony.PhoneStateListener;

class PhoneStateListenTask implements Runnable {
    private final PhoneStateListener listener;
    private final int event;

    final MultiSimPhoneCard owner;


    PhoneStateListenTask(MultiSimPhoneCard multiSimPhoneCard, PhoneStateListener listener, int event) {
        owner = multiSimPhoneCard;
        this.listener = listener;
        this.event = event;
    }

    @Override
    public void run() {
        owner.listen(listener, event);
    }
}
