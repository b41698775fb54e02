package unnamed;

import com.alipay.android.app.IRemoteServiceCallback;

/**
 * The callback binder an AlipayPayment hands the payment service for the length of its payment.
 */
class PaymentCallback extends IRemoteServiceCallback.Stub {
    final AlipayPayment payment;

    PaymentCallback(AlipayPayment payment) {
        this.payment = payment;
    }
}
