/*
 * Network callback for the ticket date request: a successful body goes to the manager's
 * saveTicketDate, with any exception printed rather than rethrown, and a failure is only logged
 * with its data.
 */
package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class TicketDateListener implements INetClientListener {
    final TrainTicketDateManager owner;

    TicketDateListener(TrainTicketDateManager owner) {
        this.owner = owner;
    }

    @Override
    public void onSuccess(String result, Object... data) {

        try {
            owner.saveTicketDate(result);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    @Override
    public void onFailure(int statusCode, Object data) {
        Logger.info("TrainTicketDateManager",
                "checkDataIndexFile -->" + data);
    }

    @Override
    public void onFinish() {
    }
}
