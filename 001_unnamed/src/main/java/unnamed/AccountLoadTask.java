package unnamed;

import android.content.Context;

/**
 * Reloads an account from its qNumber and token. A non-null result is saved in onPostExecute.
 */
class AccountLoadTask extends BackgroundTask
{

    AccountLoadTask(QihooAccountManager m, Context context1, Account account1)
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

    protected Account queryAccount(Void voids[])
    {
        Context taskContext = context;
        Account source = account;
        String qNumber = source.getQNumber();
        Account tokenSource = account;
        String token = tokenSource.getToken();
        return Account.login(taskContext, qNumber, token);
    }

    protected void onPostExecute(Object result)
    {
        Account loaded = (Account)result;
        persistAccount(loaded);
    }

    /**
     * A null result from Account.login saves nothing.
     */
    protected void persistAccount(Account loaded)
    {
        if (loaded != null) {
            AccountManager.saveAccount(context, loaded);
        }
    }

    final QihooAccountManager owner;
    private final Context context;
    private final Account account;
}
