/*
 * Runs on the main thread through mainHandler and hands a LoadResult to the verifier's callback. A
 * live callback gets onResult for code 0 and onError for anything else, and a cancelled callback
 * gets onError. With a null result and a live callback, or with no callback, nothing is called.
 */
package unnamed;

class VerifyCallbackTask implements Runnable
{

    final UrlVerifier owner;
    private final LoadResult result;

    public VerifyCallbackTask(UrlVerifier urlverifier, LoadResult loadresult)
    {
        super();
        owner = urlverifier;
        result = loadresult;
    }

    @Override
    public void run()
    {
        if(result != null && owner.callback != null && !owner.callback.isCancelled())
        {
            CrashLogger.error("updateUrlVerifyStatus",
                    " onPostExecute result type=" + result.type);
            if(result.code == 0) {
                owner.callback.onResult(result.url, result);
            } else {
                owner.callback.onError(result.url, result);
            }
        } else
        if(owner.callback != null && owner.callback.isCancelled())
        {
            owner.callback.onError(result.url, result);
            CrashLogger.debug("", "callback is cancel,not need result");
        }
    }
}
