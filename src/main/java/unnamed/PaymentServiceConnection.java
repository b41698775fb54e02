/*
 * Receives the bind result for AlipayPayment. On connect it stores the binder as an IAlixPay proxy
 * and wakes a thread waiting on the owner's lock. On disconnect it clears service, so the next
 * pay() binds again.
 */
package unnamed;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.alipay.android.app.IAlixPay;

class PaymentServiceConnection implements ServiceConnection {
	final AlipayPayment owner;

	PaymentServiceConnection(AlipayPayment owner) {
		this.owner = owner;
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		synchronized (this.owner.lock) {
			this.owner.service = IAlixPay.Stub.asInterface(service);
			this.owner.lock.notify();
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		this.owner.service = null;
	}
}
