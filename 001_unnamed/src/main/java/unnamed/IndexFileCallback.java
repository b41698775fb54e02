package unnamed;

import com.qihoo.volley.net.listener.INetClientListener;

class IndexFileCallback implements INetClientListener {
    final OnlineConfigManager manager;

    IndexFileCallback(OnlineConfigManager manager) {
        this.manager = manager;
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onSuccess(String response, Object... obj) {
        try {
            this.manager.handleIndexJsonFile(response);
        } catch (Exception e) {
            e.printStackTrace();
            if (this.manager.mCallback != null) {
                this.manager.mCallback.onResult(false, this.manager.mContext.getString(R.string.parse_error), null, 500);
            }
        }
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onFailure(int errCode, Object obj) {
        CrashLogger.error("OnlineConfigManager", "checkDataIndexFile -->" + obj);
        if (this.manager.mCallback != null) {
            this.manager.mCallback.onResult(false, this.manager.mContext.getString(R.string.net_error), null, 500);
        }
    }

    @Override // com.qihoo.volley.net.listener.INetClientListener
    public void onFinish() {
    }
}
