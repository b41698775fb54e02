/*
 * Holds one process-wide instance that stores a single ActionHandler. Other code registers it and
 * later reads it through this instance, and release clears both.
 */
package unnamed;

public class CallbackHolder {
    /**
     * It is volatile so the lazily built instance is fully visible to threads that read it outside
     * the lock.
     */
    private volatile static CallbackHolder INSTANCE = null;
    
    private ActionHandler callback = null;
    
    private CallbackHolder() {}
    
    public static CallbackHolder getInstance() {
        // The check, lock, and check again create the instance once; the second test covers
        // threads that waited on the lock.
        if (INSTANCE == null) {
            synchronized (BrowserUtil.class) {
                if (INSTANCE == null) {
                    INSTANCE = new CallbackHolder();
                }
            }
        }
        return INSTANCE;
    }
    
    public void setCallback(ActionHandler callback) {
        this.callback = callback;
    }
    
    public ActionHandler getCallback() {
        return callback;
    }
    
    /**
     * After release, the next getInstance call builds a fresh holder whose callback is null.
     */
    public void release() {
        if (INSTANCE != null) {
            INSTANCE = null;
        }
        if (callback != null) {
            callback = null;
        }
    }
}
