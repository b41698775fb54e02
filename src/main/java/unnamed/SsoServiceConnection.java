/*
 * Handles the binding to the SSO service. Once connected, it reads the package and class name of
 * the SSO login activity into WeiboAuth's static fields and tries SSO. It falls back to the web
 * dialog when SSO cannot start or the remote call fails.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.RemoteException;

class SsoServiceConnection implements ServiceConnection {
    final WeiboAuth weiboAuth;

    SsoServiceConnection(WeiboAuth weiboAuth) {
        this.weiboAuth = weiboAuth;
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder service) {
        SsoServiceInterface stub = SsoServiceStub.asInterface(service);
        try {
            WeiboAuth.ssoPackageName = stub.getPackageName();
            WeiboAuth.ssoClassName = stub.getClassName();

            // The names must be stored first, because authorizeSso builds its Intent from those
            // static fields.
            if (!weiboAuth.authorizeSso(weiboAuth.activity, WeiboAuth.appKey, weiboAuth.scopes, weiboAuth.requestCode)) {
                weiboAuth.authorizeWeb(weiboAuth.activity, weiboAuth.scopes);
            }
        } catch (RemoteException e) {
            e.printStackTrace();
            weiboAuth.authorizeWeb(weiboAuth.activity, weiboAuth.scopes);
        }
    }
}
