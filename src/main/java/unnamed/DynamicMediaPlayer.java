/*
 * Makes sure the native player library is present before preparing. prepareAsync either starts a
 * library download, with a callback that holds this player, or calls startXstmPrepare directly.
 * startXstmPrepare applies the PlayerConfig render and decode options and then runs the parent
 * prepare. While the library is not loaded, reset and release only print a stack trace and do not
 * call the parent.
 */
package unnamed;

import android.content.Context;
import android.os.Build;

import java.lang.ref.WeakReference;

public class DynamicMediaPlayer extends XstmMediaPlayer {

	PlayerConfig config;

	public DynamicMediaPlayer(Context context, PlayerConfig config) {
		super(context, null);
		this.config = config;
	}

	@Override
	protected void setUp() {
		//兼容部分机型解码器
		if ("motorola".equals(Build.MANUFACTURER) || Build.MODEL.equals("X909")) {
			// Render is switched off in the shared config object itself, so anyone else holding
			// the same PlayerConfig sees the change.
			config.render = false;
		}

		// The render and hardware-decode options are applied before native_setup creates the
		// native player.
		native_setrender(config.render);
		enableHardDecode(config.hardDecode);
		native_setup(new WeakReference<>(this));
	}

	@Override
	public void prepareAsync() {
		DebugLog.logError("DynamicLoadMediaPlayer", "prepareAsyn");
		SoDownloadManager manager = SoDownloadManager.countDownloading();
		if (manager.needsUpdate(mContext)) {
			DebugLog.logError("DynamicLoadMediaPlayer", "needDownloadSo: true");
			loadLibraryThenPrepare(mContext);
		} else {
			DebugLog.logError("DynamicLoadMediaPlayer", "needDownloadSo: false");
			startXstmPrepare();
		}
	}

	final void startXstmPrepare() {
		PlayerLoader.init();
		if (LibraryLoader.isLibLoaded()) {
			// setUp must run before the parent prepare so the native player exists with its
			// options set.
			setUp();
			super.prepareAsync();
		} else {
			// If loading fails, error code 1 with extra 0 goes to the error listener instead of
			// preparing.
			mOnErrorListener.onError(this, 1, 0);
		}
	}

	private void loadLibraryThenPrepare(Context ctx) {
		SoDownloadManager manager = SoDownloadManager.countDownloading();
		manager.setListener(new LibraryDownloadCallback(this));
		manager.startDownload(ctx);
	}

	@Override
	public void reset() {
		if (LibraryLoader.isLibLoaded()) {
			super.reset();
		} else {
			new IllegalStateException(
					"library for player not loaded").printStackTrace();
		}
	}

	@Override
	public void release() {
		if (LibraryLoader.isLibLoaded()) {
			super.release();
		} else {
			new IllegalStateException(
					"library for player not loaded").printStackTrace();
		}
	}

}
