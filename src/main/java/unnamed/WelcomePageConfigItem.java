/*
 * Saves the welcome page model to CustomPrefs, then syncs the image stored under the name welcome.
 * A default image URL deletes the downloaded file; otherwise the image is downloaded only when the
 * visible flag is set.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;
import com.qihoo.browser.component.update.models.WelcomePageModel;

public class WelcomePageConfigItem extends ConfigItem {

	private final String tag = "WelcomePageConfigItem";
	private Context context = null;

	public WelcomePageConfigItem(Context context) {
		this.context = context;
	}

	@Override
	public String getKey() {
		return "welcomepage";
	}

	@Override
	public String getVersionKey() {
		return "config_welcomepage_version";
	}

	@Override
	public void apply(NavigationModelWrapper model) {
		if (model != null && model.getWelcomepage() != null) {
			CrashLogger.debug(tag, "WelcomePageConfigItem start exec");
			WelcomePageModel welcomepage = model.getWelcomepage();

			// Saved before the image step, so the prefs are updated even when the download is
			// skipped.
			CustomPrefs.getInstance().saveWelcomePage(welcomepage);

			if(CloudConfigUtil.isDefaultImageUrl(welcomepage.getPicUrl())) {
				CrashLogger.debug(tag, "receive preset welcomepage, delete downloaded welcomepage under data/data");
				FileUtils2.deleteFile(context, "welcome");
			} else {
				// Visible means non-empty and not "0": for example, "1" downloads, while null, ""
				// or "0" does not.
				if(!TextUtils.isEmpty(welcomepage.getVisiable()) && !welcomepage.getVisiable().equals("0")) {
					CloudConfigUtil.downloadWelcomeImage(context, welcomepage.getPicUrl(), "welcome");
				}
			}
		}
	}
}
