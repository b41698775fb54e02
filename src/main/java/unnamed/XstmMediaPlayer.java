/*
 * Extends QMediaPlayer so that a data source matching the xstm URL pattern is resolved
 * asynchronously before playback. prepareAsync sends such paths to a VideoParseTask, whose result
 * reaches XstmDataCallback; the callback then sets the resolved source and prepares. Other paths
 * go straight to the base class. stop cancels any running task and clears its listener before
 * stopping the base player.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.qplayer.QMediaPlayer;

import java.util.Map;

public class XstmMediaPlayer extends QMediaPlayer {

	private VideoParseTask playTask = null;
	/**
	 * Created once per player and reused for every parse task.
	 */
	ResultListener taskCallback = new XstmDataCallback(XstmMediaPlayer.this);

	public XstmMediaPlayer(Context context, Object playerLibLoader) {
		super(context, playerLibLoader);
		LevelLogger.logDebug("QihooMediaPlayer", "QihooMediaPlayer", "QihooMediaPlayer......");
	}

	@Override
	public void setDataSource(String path) {
		LevelLogger.logDebug("QihooMediaPlayer", "setDataSource", "path = " + path);
		super.setDataSource(path);
	}
	
	@Override
	public void setDataSource(String path, Map<String, String> headers) {
		LevelLogger.logDebug("QihooMediaPlayer", "setDataSource", "path = " + path + " headers = " + headers);
		super.setDataSource(path, headers);
	}

	@Override
	public void prepareAsync() {
		LevelLogger.logDebug("QihooMediaPlayer", "prepareAsync", "prepareAsync......");
		if(!TextUtils.isEmpty(mPath) && UrlJsonUtil.isXstmUrl(mPath)){
			startXstmPrepare();
		}else {
			super.prepareAsync();
		}
	}

	private void startXstmPrepare() {
		LevelLogger.logDebug("QihooMediaPlayer", "xstmPrepareAsync", "xstmPrepareAsync......");
		if (mContext != null
				&& NetworkStateUtils.isNetworkAvailable(mContext)) {
			// A parse may start only from Initialized or Stopped; any other state is logged and
			// raises IllegalStateException.
			switch (mStates) {
			case Initialized:
			case Stopped: {
				playTask = new VideoParseTask(mContext, "", "", "play");
				playTask.setListener(taskCallback);
				playTask.executeCompat(new Object[] { mPath });
				break;
			}
			default:
				LevelLogger.logError("QihooMediaPlayer", "xstmPrepareAsync", new IllegalStateException(mStates
						.toString()));
				throw new IllegalStateException(mStates.toString());
			}
		} else {
			LevelLogger.logDebug("QihooMediaPlayer", "xstmPrepareAsync",
					"crack initial condition dissatisfy");
			// Without a context or network the player is stopped and marked Error, and the error
			// listener gets codes 0, 0, matching the path for an empty parse result.
			stop();
			mStates = PlayerState.Error;
			if (null != mOnErrorListener) {
				mOnErrorListener.onError(this, 0, 0);
			}
		}
	}

	@Override
	public void stop() {
		LevelLogger.logDebug("QihooMediaPlayer", "stop", ".....");
		if (null != playTask) {
			playTask.cancel(true);
			playTask.setListener(null);
			playTask = null;
		}
		super.stop();
	}
}
