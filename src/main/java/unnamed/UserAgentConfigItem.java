/*
 * Applies the useragent section of a navigation config to CustomPrefs: several rollout percentages
 * and a version-gated flag. Each percentage that arrives as a string falls back to the value
 * already stored when it fails to parse, so a bad value leaves that setting unchanged. Nothing
 * happens when the model or its useragent section is null.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

public class UserAgentConfigItem extends ConfigItem {

	private final String tag = "UseragentConfigItem";
	private Context context;
	
	public UserAgentConfigItem(Context context){
		this.context = context;
	}
	
	@Override
	public String getKey() {
		return "useragent";
	}

	@Override
	public String getVersionKey() {
		return "config_useragent_version";
	}

	@Override
	public void apply(NavigationModelWrapper model) {

		if (model != null && model.getUseragent() != null) {
			CrashLogger.debug(tag, "UseragentConfigItem start exec");
			String umengUpPercent = model.getUseragent().getUmengUpPercent();
			int iUmengUpPercent = 0;
			try {
				// Integer.valueOf throws on null or non-numeric text such as "abc". The catch then
				// reuses the stored percentage, so the save below writes back the old value.
				iUmengUpPercent = Integer.valueOf(umengUpPercent);
			} catch (Exception e) {
				e.printStackTrace();
				iUmengUpPercent = CustomPrefs.getInstance().getUmengUpPercent();
			}
			CustomPrefs.getInstance().setUmengUpPercent(iUmengUpPercent);
			// The refresh comes after the save so the event manager picks up the new percentage.
			UmengEventManager.getInstance().refreshConfig();

			int fansBbsVersion = model.getUseragent().getFansVersion();
			int fansBbsOldVersion = CustomPrefs.getInstance()
					.getFansBbsVersion();
			// Only a strictly newer version replaces the flag and version. For example, stored 3
			// and received 4 updates both, while received 3 or lower changes nothing.
			if (fansBbsVersion > fansBbsOldVersion) {
				boolean waved = model.getUseragent().isFansbbsnew();
				CustomPrefs.getInstance().setFansBbsNew(waved);
				CustomPrefs.getInstance().setFansBbsVersion(fansBbsVersion);
			}

			String floatWindowPercent = model.getUseragent().getFloatWindowPercent();
			applyFloatWindowPercent(floatWindowPercent);

			// This percentage is already an int, so it is stored and passed on with no fallback.
			int novelPercent = model.getUseragent().getNovelPercent();
			CustomPrefs.getInstance().setNovelPluginPercent(novelPercent);
			NovelReaderHelper.getInstance().updateFreeState(novelPercent);

			int sosearchiconPercent = model.getUseragent().getSosearchiconPercent();
			CustomPrefs.getInstance().setSoSearchIconPercent(sosearchiconPercent);
		}

	}

	/**
	 * Follows the same parse-or-keep rule as the first percentage: input that cannot be parsed
	 * re-saves the stored value.
	 */
	private void applyFloatWindowPercent(String floatWindowPercent) {
		int iFloatWindowPercent = 0;
		try {
			iFloatWindowPercent = Integer.valueOf(floatWindowPercent);
		} catch (Exception e) {
			e.printStackTrace();
			iFloatWindowPercent = CustomPrefs.getInstance()
					.getFloatWindowPercent();
		}
		CustomPrefs.getInstance().setFloatWindowPercent(iFloatWindowPercent);
	}
}
