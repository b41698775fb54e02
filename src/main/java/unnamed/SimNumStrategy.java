/*
 * Supplies fixed key and service names and converts SIM slot numbers to and from indexes. The
 * mapping for calls differs from the mapping for SMS and MMS.
 */
package unnamed;

class SimNumStrategy extends BaseStrategy {

    @Override
    public String getSimNumberKey() {
        return "simnum";
    }

    @Override
    public String getSimKey() {
        return "simnum";
    }

    @Override
    public String getPhoneServiceName() {
        return "phone";
    }

    @Override
    public String getBandKey() {
        return "band";
    }

    @Override
    public int toSimIndex(CommType commType, int currentSim) {
        switch (commType) {
            case CALL:
                if (currentSim == 2)
                    return 0;
                return 1;
            case SMS:
            case MMS:
                if (currentSim == 1)
                    return 0;
                return 1;
            default:
                return currentSim;
        }
    }

    @Override
    public int fromSimIndex(CommType commType, int simtype) {
        switch (commType) {
            case CALL:
                if (simtype == 0)
                    return 2;
                return 1;
            case SMS:
            case MMS:
                if (simtype == 1)
                    return 0;
                return 1;
            default:
                return simtype;
        }
    }

}
