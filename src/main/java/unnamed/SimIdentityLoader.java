/*
 * Fills the owner's IMEIs and slot-ready flags by probing per-slot TelephonyManager methods
 * through reflection, falling back from one method family to the next. It starts from single-slot
 * values, so if every family fails at its first call, slot 1 keeps the default reading and slot 2
 * keeps null or false. owner.telephonyManager must be set before this runs.
 */
package unnamed;

import android.telephony.TelephonyManager;

class SimIdentityLoader implements Runnable {
    final SimCardInfo owner;

    SimIdentityLoader(SimCardInfo owner) {
        this.owner = owner;
    }

    public void run() {
        this.owner.imei1 = this.owner.telephonyManager.getDeviceId();
        this.owner.imei2 = null;

        // Each pair reads slot 0 and then slot 1; if the slot-1 call throws, imei1 already holds
        // the slot-0 value from the failed family before the next family is tried.
        try {
            this.owner.imei1 = this.owner.invokeStringMethod(this.owner.context, "getDeviceIdGemini", 0);
            this.owner.imei2 = this.owner.invokeStringMethod(this.owner.context, "getDeviceIdGemini", 1);
        } catch (SimQueryException geminiError) {
            geminiError.printStackTrace();

            try {
                this.owner.imei1 = this.owner.invokeStringMethod(this.owner.context, "getDeviceId", 0);
                this.owner.imei2 = this.owner.invokeStringMethod(this.owner.context, "getDeviceId", 1);
            } catch (SimQueryException standardError) {
                standardError.printStackTrace();

                try {
                    this.owner.imei1 = this.owner.invokeStringMethod(this.owner.context, "getDeviceIdDs", 0);
                    this.owner.imei2 = this.owner.invokeStringMethod(this.owner.context, "getDeviceIdDs", 1);
                } catch (SimQueryException dsError) {
                    dsError.printStackTrace();
                }
            }
        }

        this.owner.ready1 = this.owner.telephonyManager.getSimState() == TelephonyManager.SIM_STATE_READY;
        this.owner.ready2 = false;
        // Clears the flag here; onDualSimInitEnd sets it true later.
        this.owner.initialized = false;

        try {
            // invokeBooleanMethod yields true only when the returned state equals SIM_STATE_READY.
            this.owner.ready1 = this.owner.invokeBooleanMethod(this.owner.context, "getSimStateGemini", 0);
            this.owner.ready2 = this.owner.invokeBooleanMethod(this.owner.context, "getSimStateGemini", 1);
        } catch (SimQueryException geminiError) {
            Logger.warn("SIMCardInfo", geminiError.getMessage());

            try {
                this.owner.ready1 = this.owner.invokeBooleanMethod(this.owner.context, "getSimState", 0);
                this.owner.ready2 = this.owner.invokeBooleanMethod(this.owner.context, "getSimState", 1);
            } catch (SimQueryException standardError) {
                standardError.printStackTrace();
            }
        }

    }

}
