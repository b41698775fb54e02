/*
 * Runs the account reload as a background task: doInBackground casts its params to Void[] and
 * hands them to queryAccount, and onPostExecute casts the result back to SyncParams for
 * persistAccount. QihooAccountManager.loadAccount calls queryAccount directly instead, so nothing
 * is saved on that path.
 */
package unnamed;

import android.content.Context;

/**
 * Reloads an account from its qNumber and token. A non-null result is saved in onPostExecute.
 */
class AccountLoadTask extends BackgroundTask
{

    AccountLoadTask(QihooAccountManager m, Context context1, SyncParams account1)
    {
        super();
        owner = m;
        context = context1;
        account = account1;
    }

    protected Object doInBackground(Object params[])
    {
        Void voids[] = (Void[])params;
        return queryAccount(voids);
    }

    protected SyncParams queryAccount(Void voids[])
    {
        Context taskContext = context;
        SyncParams source = account;
        String qNumber = source.getQNumber();
        SyncParams tokenSource = account;
        String token = tokenSource.getToken();
        // Whatever SyncParams.login returns, null included, becomes the task result passed on to
        // onPostExecute.
        return SyncParams.login(taskContext, qNumber, token);
    }

    protected void onPostExecute(Object result)
    {
        SyncParams loaded = (SyncParams)result;
        persistAccount(loaded);
    }

    /**
     * A null result from Account.login saves nothing.
     */
    protected void persistAccount(SyncParams loaded)
    {
        if (loaded != null) {
            SyncConfig.saveAccount(context, loaded);
        }
    }

    final QihooAccountManager owner;
    private final Context context;
    private final SyncParams account;
}
