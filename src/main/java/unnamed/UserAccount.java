/*
 * Account contract: a user id, an account name and a sync on/off flag.
 */
package unnamed;

public interface UserAccount {

	public abstract int getUserId();

	public abstract void setSyncEnabled(boolean enabled);

	public abstract boolean isSyncEnabled();

	public abstract String getAccountName();
}
