/*
 * Picks the SIM slot for a message type: CALL is resolved through TelephonyManager methods looked
 * up by name, and every other type uses the base class behaviour.
 */
package unnamed;

import android.telephony.TelephonyManager;

import java.lang.reflect.Method;

class DualSimHelper extends BaseSimHelper {

    @Override
    public int resolveSlot(MessageType messageType, int defaultSlot) {
        int slot;
        if (messageType.equals(MessageType.CALL)) {
            slot = 0;
            try {
                // Vendor dual-SIM API, only reachable by reflection
                TelephonyManager tm = TelephonyManager.getDefault();
                Method method = tm.getClass().getDeclaredMethod("getSimSubByFlag", new Class[]{int.class});
                // A result of 1 selects slot 1 and any other value selects slot 0; if the method
                // is missing or the call fails, slot stays 0.
                slot = (Integer) method.invoke(tm, new Object[]{Integer.valueOf(defaultSlot)}) == 1 ? 1 : 0;
            } catch (Exception e) {
            }
        } else {
            slot = super.resolveSlot(messageType, defaultSlot);
        }
        return slot;
    }

    @Override
    public String getSubIdKeyFallback() {
        return "subtype";
    }

    @Override
    public int resolveSlotFallback(MessageType messageType, int slot) {
        if (messageType.equals(MessageType.CALL)) {
            try {
                TelephonyManager tm = TelephonyManager.getDefault();
                Method method = tm.getClass().getDeclaredMethod("getSimFlag", new Class[]{int.class});
                // The looked-up method's result is returned as is; if the lookup or call fails,
                // the input slot is returned unchanged.
                return ((Integer) method.invoke(tm, new Object[]{Integer.valueOf(slot)})).intValue();
            } catch (Exception e) {
            }
        } else {
            return super.resolveSlotFallback(messageType, slot);
        }
        return slot;
    }
}
