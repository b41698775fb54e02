package unnamed;

/**
 * The signed-in account as bookmark sync sees it (SyncParams is the one kind): the user name keys
 * the per-account bookmark databases.
 */
public interface SyncAccount {
    int getAccountType();

    String getAvatarKey();

    String getUsername();

    String getQid();

    String getToken();

    boolean isLoggedIn();

    void setLoggedIn(boolean loggedIn);
}
