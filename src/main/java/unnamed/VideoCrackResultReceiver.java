package unnamed;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.qihoo.browser.BrowserActivity;

public class VideoCrackResultReceiver extends BroadcastReceiver {

	private Context context;
	private int lastPlayState = -1;

	public VideoCrackResultReceiver(Context context) {
		this.context = context;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String action = intent.getAction();

		if (this.context instanceof BrowserActivity) {
			BrowserActivity actvity = (BrowserActivity) this.context;
			if (action.equals("com.qihoo.video.playexit")) {
				String playurl = intent.getStringExtra("play_url");
				int currPlayState = intent.getIntExtra("play_state", lastPlayState);

				Logger.info("VideoCrackResultReceiver", "onReceive playstate=" + currPlayState + "-->" + "unknown =0");
				String url = null;
				try {
					url = actvity.getCurrentTab().getCurrentUrl();
				} catch (Exception e) {
					e.printStackTrace();
				}

				if (currPlayState > lastPlayState) {

					switch (currPlayState) {
					case 2:

						if (actvity.getCurrentTab() != null && actvity.getCurrentTab().ensureCurrentPage(1) != null) {

							Logger.info("VideoCrackResultReceiver", "playurl=" + playurl + "onfail");

							VideoPlayRegManager.getInstance().setCrackStatus(playurl, 2);

							if (!VideoPlayRegManager.isSoHost(url)) {
								VideoPlayRegManager.getInstance().reloadPage();

								if (!TextUtils.isEmpty(url)) {

									Logger.error("Dotting", playurl + "  play fail");
									VideoStatistics.reportVideoEvent(playurl, VideoEvent.FAIL);

								}
							} else {

								VideoPlayRegManager.getInstance().reportFail(playurl);
							}

						}
						break;

					case 1:

					case 0:
						Logger.info("VideoCrackResultReceiver", "url=" + playurl + "onsucc");
						if (!TextUtils.isEmpty(playurl)) {

							VideoPlayRegManager.getInstance().getCrackStatusMap().remove(playurl);
							VideoPlayRegManager.getInstance().removeMappingByValue(playurl);
						}

						if (currPlayState == 1 && !VideoPlayRegManager.isSoHost(url)
								&& !TextUtils.isEmpty(url)) {

							Logger.debug("Dotting", playurl + "  play success");
							VideoStatistics.reportVideoEvent(playurl, VideoEvent.SUCCESS);

						}
						break;

					default:
						break;
					}
				}

			}

		}

	}

}
