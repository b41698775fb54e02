package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Client side of the Weibo SSO binder ("com.sina.sso.RemoteSSO"): each call is one transaction
 * (1 package name, 2 class name) answered with a string.
 */
final class SsoServiceStub {
    private static final String DESCRIPTOR = "com.sina.sso.RemoteSSO";

    private SsoServiceStub() {
    }

    static SsoServiceInterface asInterface(final IBinder remote) {
        if (remote == null) {
            return null;
        }
        return new SsoServiceInterface() {
            @Override
            public String getPackageName() throws RemoteException {
                return call(remote, IBinder.FIRST_CALL_TRANSACTION);
            }

            @Override
            public String getClassName() throws RemoteException {
                return call(remote, IBinder.FIRST_CALL_TRANSACTION + 1);
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        };
    }

    private static String call(IBinder remote, int code) throws RemoteException {
        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            data.writeInterfaceToken(DESCRIPTOR);
            remote.transact(code, data, reply, 0);
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
        }
    }
}
