/*
 * A Runnable that unzips the weather background pictures through WeatherUtils; DownloadReceiver
 * runs it on a new thread.
 */
package unnamed;

import com.qihoo.browser.model.weather.WeatherUtils;

class WeatherUnzipTask implements Runnable {
		final DownloadReceiver receiver;

		WeatherUnzipTask(DownloadReceiver downloadReceiver) {
			receiver = downloadReceiver;
		}

		@Override
		public void run() {
			WeatherUtils.unZipBgPic();

		}
	}
