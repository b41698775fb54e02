/*
 * Turns the base-setting section of a downloaded cloud config into four stored preference flags.
 * The manager calls getKey to match this item against the server index and stores the fetched
 * version under getVersionKey. It then passes the parsed wrapper to applyConfig, which does
 * nothing when the wrapper or its base-setting part is null.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.component.update.models.BaseSettingModel;
import com.qihoo.browser.component.update.models.NavigationModelWrapper;

/**
 * BaseSetting
 */
public class BaseSettingConfigItem extends ConfigItem {

    private final String tag = "BaseSettingConfigItem";
    private final String versionKey = "config_base_setting_version";

    public BaseSettingConfigItem(Context context) {
    }

    @Override
    public String getKey() {
        // Matched against the server index keys and sent in the m= list of the data request, so it
        // has to equal the section name the server uses.
        return "basesetting";
    }

    @Override
    public String getVersionKey() {
        // CloudConfigManager reads and writes this item's integer version under this preference
        // key.
        return versionKey;
    }

    @Override
    public void applyConfig(NavigationModelWrapper model) {
        if (model != null && model.getBasesetting() != null){
            CrashLogger.debug(tag, "BaseSettingConfigItem start exec");
            BaseSettingModel baseSettingModel = model.getBasesetting();

            // Base dotting
            try {
                // Each flag sits in its own try block. A missing or non-numeric value makes
                // Integer.valueOf throw, which leaves only that preference unchanged while the
                // later flags are still applied.
                int baseDottingPercent  = Integer.valueOf(baseSettingModel.getBaseCounterUpPercent());
                CrashLogger.debug(tag, "BaseSettingConfigItem baseDottingPercent -->" + baseDottingPercent);
                // The parsed percentage is passed to ShareUtil2.isPercentOpen, and the boolean it
                // returns is stored, not the number itself.
                boolean baseDotOpened = ShareUtil2.isPercentOpen(baseDottingPercent);
                CustomPrefs.getInstance().setPrefShouldBasedDotting(baseDotOpened);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Essential func dotting
            try {
                int funcEssPercent  = Integer.valueOf(baseSettingModel.getFunctionCounterUpPercent());
                CrashLogger.debug(tag, "BaseSettingConfigItem funcEssPercent -->" + funcEssPercent);
                boolean baseDotOpened = ShareUtil2.isPercentOpen(funcEssPercent);
                CustomPrefs.getInstance().setPrefShouldEssFuncDotting(baseDotOpened);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Ex function dotting
            try {
                int funcExtPercent  = Integer.valueOf(baseSettingModel.getFunctionExtCounterUpPercent());
                CrashLogger.debug(tag, "BaseSettingConfigItem funcExtPercent -->" + funcExtPercent);
                boolean exDotOpened = ShareUtil2.isPercentOpen(funcExtPercent);
                CustomPrefs.getInstance().setPrefShouldExtFuncDotting(exDotOpened);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Guess you like
            try {
                String guessYouLikeString  = baseSettingModel.getGuessYouLike();
                // Only the exact string "1" turns this on; null, empty or any other value stores
                // false. The isEmpty check keeps equals from being called on null.
                boolean exDotOpened = !TextUtils.isEmpty(guessYouLikeString) && guessYouLikeString.equals("1");
                CustomPrefs.getInstance().setGuessYouLike(exDotOpened);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
