/*
 * Callbacks that SyncConfig sends to registered listeners on account changes.
 */
package unnamed;

public interface AccountListener
{
    public abstract void onLogin(int loginOrError);

    public abstract void onLogout(int loginOrError);

    public abstract void onRefresh();
}
