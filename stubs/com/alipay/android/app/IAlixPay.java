/*
 * Stand-in for Alipay's payment-service interface (com.alipay.android.app), written from its
 * callers: Pay(order) answers with the payment result string; callbacks are registered around
 * it. There is no Alipay service here: a binder that isn't a local IAlixPay is wrapped by a
 * stand-in that answers every order unpaid (resultStatus 4000, payment failed) and pays nothing.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

public interface IAlixPay extends IInterface {
    String Pay(String orderInfo) throws RemoteException;

    void registerCallback(IRemoteServiceCallback callback) throws RemoteException;

    void unregisterCallback(IRemoteServiceCallback callback) throws RemoteException;

    abstract class Stub extends Binder implements IAlixPay {
        static final String DESCRIPTOR = "com.alipay.android.app.IAlixPay";

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        public static IAlixPay asInterface(final IBinder binder) {
            if (binder == null) {
                return null;
            }
            IInterface local = binder.queryLocalInterface(DESCRIPTOR);
            if (local instanceof IAlixPay) {
                return (IAlixPay) local;
            }
            return new IAlixPay() {
                @Override
                public String Pay(String orderInfo) {
                    return "resultStatus={4000};memo={unpaid: no payment service};result={}";
                }

                @Override
                public void registerCallback(IRemoteServiceCallback callback) {
                }

                @Override
                public void unregisterCallback(IRemoteServiceCallback callback) {
                }

                @Override
                public IBinder asBinder() {
                    return binder;
                }
            };
        }
    }
}
