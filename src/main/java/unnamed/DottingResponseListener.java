/*
 * Logs the success or error string of a dotting report; nothing else is done with the reply.
 */
package unnamed;

import com.qihoo.iface.RequestEvent;

final class DottingResponseListener implements RequestEvent {
    @Override
    public void onResponse(String response) {
        CrashLogger.info("DottingPlusUtils", "New Dotting success! : " + response);
    }

    @Override
    public void onErrorResponse(String error) {
        CrashLogger.info("DottingPlusUtils", "New Dotting error! : " + error);
    }
}
