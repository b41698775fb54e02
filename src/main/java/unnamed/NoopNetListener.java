package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

/**
 * 空实现
 * 
 */
final class NoopNetListener implements INetClientListener {
       
	@Override
	public void onSuccess(String response, Object... params) {
		
	}

	@Override
	public void onFailure(int statusCode, Object err) {
		
	}

	@Override
	public void onFinish() {
		
	}
}
