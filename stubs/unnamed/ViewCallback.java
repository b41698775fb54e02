/*
 * Stand-in for the 360 account SDK's account-form callback (outside code).
 * What the account form views report back to the login screen: a login or a registration that
 * succeeded or failed.
 */
package unnamed;

public interface ViewCallback {
    void onLoginSuccess(AccountInfo info);

    void onLoginFailed(int fromType, int errType, String errMsg);

    void onRegisterSuccess(AccountInfo info);

    void onRegisterFailed(int fromType, int errType, String msg);
}
