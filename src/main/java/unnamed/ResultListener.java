/*
 * Callback that receives a finished CallbackTask and its result, as posted by ResultDelivery.
 */
package unnamed;

public interface ResultListener {

    public abstract void onResult(CallbackTask task, Object result);
}
