package unnamed;

/**
 * Told the result of asking for the mall's logon address: the address, or that none came.
 */
public interface DuibaLogonCallback {
    void onUrl(String url);

    void onError();
}
