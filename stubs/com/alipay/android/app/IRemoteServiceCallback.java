/*
 * Stand-in for Alipay's payment-service callback interface (com.alipay.android.app), written from
 * its callers: the binder object an app registers with the payment service for the length of a
 * payment. The callers call none of its methods; Stub is the base for a local implementation.
 */
package com.alipay.android.app;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;

public interface IRemoteServiceCallback extends IInterface {

    abstract class Stub extends Binder implements IRemoteServiceCallback {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
