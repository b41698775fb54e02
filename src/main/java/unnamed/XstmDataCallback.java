package unnamed;

import android.text.TextUtils;

class XstmDataCallback implements ResultListener {
	final XstmMediaPlayer player;
	XstmDataCallback(XstmMediaPlayer player){
		this.player = player;
	}
	@Override
	public void onResult(CallbackTask task, Object result) {
		LevelLogger.logDebug("QihooMediaPlayer", "OnRecivedData", "......");
		Object val = result;
		XstmInfo xstmInfo = (XstmInfo) val;
		if (xstmInfo != null) {
			if (player.mOnInfoListener != null) {
				player.mOnInfoListener.onInfo(player, xstmInfo.toJson());
			}
		}
		if (xstmInfo != null && !TextUtils.isEmpty(xstmInfo.xstm)) {
			String xstmStr = xstmInfo.xstm;
			LevelLogger.logDebug("QihooMediaPlayer", "OnRecivedData", "xstmStr = " + xstmStr);
			String jsonStr = UrlJsonUtil.buildXstmUrl(xstmStr);
			player.internalSetDataSource(jsonStr);
			int ret = player.prepareAsync(0);
			// A return of 0 from prepareAsync(int) is treated as failure and any other value as
			// success.
			if (ret == 0) {
				player.mStates = PlayerState.Error;
			} else {
				player.mStates = PlayerState.Preparing;
			}
		} else {
			LevelLogger.logError("QihooMediaPlayer", "OnRecivedData", new IllegalArgumentException(
					"xstmInfo is empty"));
			player.stop();
			player.mStates = PlayerState.Error;
			if (null != player.mOnErrorListener) {
				player.mOnErrorListener.onError(player, 0, 0);
			}
		}
	}
}
