package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class FailReportListener implements INetClientListener {

	final VideoPlayRegManager manager;

	FailReportListener(VideoPlayRegManager manager) {
		this.manager = manager;
	}

	@Override
	public void onSuccess(String s, Object... params) {

	}

	@Override
	public void onFailure(int i, Object url) {

	}

	@Override
	public void onFinish() {

	}
}
