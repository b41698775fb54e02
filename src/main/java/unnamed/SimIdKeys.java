/*
 * Supplies the intent extra keys used to read the SIM identity: both sub-id keys are "sim_id" and
 * the subscription key is "simId". Every other value comes from SimSubscriptionAdapter.
 */
package unnamed;

class SimIdKeys extends SimSubscriptionAdapter {

    @Override
    public String getSubIdKey() {
        return "sim_id";
    }

    @Override
    public String getSubIdAltKey() {
        return "sim_id";
    }

    @Override
    public String getSubscriptionKey() {
        return "simId";
    }
}
