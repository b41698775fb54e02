package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * The Weibo client's single-sign-on service: which of its activities handles the SSO request.
 */
interface SsoServiceInterface extends IInterface {

    String getPackageName() throws RemoteException;

    String getClassName() throws RemoteException;
}
