/*
 * Starts a payment request. pay() returns false once busy is set. Otherwise it marks the instance
 * busy, binds the remote payment service through the application context if no binder is held yet,
 * and hands the order string, handler and message code to a PayTask on a new thread.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Handler;

import com.alipay.android.app.IAlixPay;
import com.alipay.android.app.IRemoteServiceCallback;

public class AlipayPayment {
	/**
	 * Monitor shared with PaymentServiceConnection, which stores the service binder and calls
	 * notify on this object when the bind completes.
	 */
	Integer lock = 0;
	IAlixPay service = null;
	boolean busy = false;
	Context context = null;
	ServiceConnection connection = new PaymentServiceConnection(this);
	IRemoteServiceCallback callback = new PaymentCallback(this);
	
	public boolean pay(String orderInfo, Handler handler, int messageWhat, Context contex) {
		if (busy) {
			return false;
		}
		
		busy = true;
		// 绑定远程服务
		context = contex;
		
		if (service == null) {
			context.getApplicationContext().bindService(new Intent(IAlixPay.class.getName())
					, connection, Context.BIND_AUTO_CREATE);
		}
		new Thread(new PayTask(this, orderInfo, messageWhat, handler)).start();
		return true;
	}
	static final String TAG = AlipayPayment.class.getSimpleName();
}
