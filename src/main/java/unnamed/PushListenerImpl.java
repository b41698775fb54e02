/*
 * Receives push client callbacks for one PushManager. Errors trigger the manager's client-error
 * broadcast. A non-empty message batch is shown in full when the config foreground flag or
 * AppGlobals.enabled is set; otherwise only the latest message is picked and reported.
 */
package unnamed;

import java.util.List;

class PushListenerImpl implements MessageListener {

    final PushManager owner;

    PushListenerImpl(PushManager manager) {
        owner = manager;
    }

    @Override
    public void onError( Throwable e) {
        owner.sendClientError();
        CrashLogger.info("Push", "errormsg--->" + e.toString());
    }

    @Override
    public void onMessage( final String source,
            final List<MiopEntry> list) {
    
        CrashLogger.info("Push", "have msg.");
    
        if (list != null && list.size() > 0) {
    
            boolean foreground = owner.getConfig().isForeground();
    
            if (foreground || AppGlobals.enabled) {
                PushMessageManager.getInstance().showMessages(list);
            } else {
                PushMessage pushObj = 
                    PushMessageManager.getInstance().pickLatestMessage(list);
                if (pushObj != null) {
                    // foreground is always false on this path, since a true value takes the branch
                    // above.
                    ActiveReporter.reportPushMessage(pushObj, foreground);
                }
            }
        }
    }

}
