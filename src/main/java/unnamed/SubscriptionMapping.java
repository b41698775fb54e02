/*
 * Maps call states for SIMs selected by the "subscription" key. For CALL messages, encodeState
 * turns 0/1 into 1/4 and decodeState reverses it; other message types pass through unchanged.
 */
package unnamed;

/**
 * Converts call state values for SIM cards addressed through the "subscription" field.
 *
 */
class SubscriptionMapping extends BaseSimHelper {

    @Override
    public String getSubscriptionKey() {
        return "subscription";
    }

    @Override
    public int encodeState(MessageType messageType, int state) {
        switch (messageType){
        // For example, state 1 encodes to 4 and decodes back to 1. Any other input encodes to 1,
        // which decodes to 0.
        case CALL:
            if(state == 0){
                return 1;
            }else if(state == 1){
                return 4;
            }else{
                return 1;
            }
            default:return state;
        }
    }

    @Override
    public int decodeState(MessageType messageType, int state) {
        switch(messageType){
        case CALL:
            if(state == 1){
                return 0;
            }else if(state == 4){
                return 1;
            }else{
                return 0;
            }
            default: return state;
        }
    }
}
