/*
 * Relays account-service events to QihooAccountManager, setting its loggedIn flag to match each
 * event and then forwarding the event to the owner's listener if one is set. A finish event also
 * posts the owner's pending runnable to its handler.
 */
package unnamed;

class AccountCallbackAdapter
    implements TimerCallback
{

    AccountCallbackAdapter(QihooAccountManager manager)
    {
        this.owner = manager;
    }

    public void onFinish()
    {
        this.owner.loggedIn = true;
        if (this.owner.loginListener != null) {
            this.owner.loginListener.onFinish();
        }
        if ((this.owner.handler != null) && (this.owner.pendingRunnable != null)) {
            this.owner.handler.post(this.owner.pendingRunnable);
            // Cleared after posting so that a later finish event does not run the same runnable
            // again.
            this.owner.pendingRunnable = null;
        }
    }

    public void onReset()
    {
        this.owner.loggedIn = false;
        if (this.owner.loginListener != null) {
            this.owner.loginListener.onReset();
        }
    }

    public void onTick(int errorCode)
    {
        DottingRecorder.onEvent(ErrorType.loginError, "SERVICE ERROR errorCode : " + errorCode);
        this.owner.loggedIn = false;
        if (this.owner.loginListener != null) {
            this.owner.loginListener.onTick(errorCode);
        }
    }

    final QihooAccountManager owner;
}
