/*
 * Handler for a push service: message code 1001 raises the service's reconnect counter and
 * restarts the service, while other codes fall through to the default Handler behaviour.
 */
package unnamed;

import android.os.Handler;
import android.os.Message;

import com.qihoo.browser.pushmanager.PushBrowserService;

public class PushMessageHandler extends Handler {

    final PushBrowserService service;

    public PushMessageHandler(PushBrowserService service) {
        super();
        this.service = service;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1001:
            service.mReConnCount = (service.mReConnCount+1);
            service.reStartService();
            break;
        }

    }

}
