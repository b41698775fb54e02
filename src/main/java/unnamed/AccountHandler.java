/*
 * Routes what-code 0 on the given looper to its owning SyncConfig's notifyLogout. Every other
 * what-code is dropped.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

class AccountHandler extends Handler {
	final SyncConfig owner;
	
	AccountHandler(SyncConfig config, Looper looper)
	{
		super(looper);
		// Kept so that messages handled on the looper thread can reach the shared listener list.
		owner = config;
	}


	@Override
	public void handleMessage( Message message )
	{
		switch (message.what){
			case 0:
			{
				this.owner.notifyLogout();
				break;
			}

			default:
				return;
		}
	}


}
