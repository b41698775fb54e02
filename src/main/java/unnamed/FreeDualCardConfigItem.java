/*
 * Config item for the "dualcard" key. It logs the two URLs from the dual-card model and hands them
 * to DualCardUrlRunnable on the background pool, which downloads them unless the app is bound.
 */
package unnamed;

import android.content.Context;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

/**
 * 双卡双待下载规则
 *
 */
public class FreeDualCardConfigItem extends ConfigItem {
    private final String configName = "FreeDualCardConfigItem";

    public FreeDualCardConfigItem(Context context) {
        this.context = context;
    }

    private Context context;

    @Override
    public String getConfigKey() {
        return "dualcard";
    }

    @Override
    public String getConfigName() {
        return "dualcard";
    }

    @Override
    public void applyConfig(NavigationModelWrapper wrapper) {
        if (wrapper == null || wrapper.getFreeDualCardModel() == null) {
            return;
        }
        final String url1 = wrapper.getFreeDualCardModel().getUrl1();
        final String url2 = wrapper.getFreeDualCardModel().getUrl2();

        CrashLogger.info(configName, "url1 : " + url1);
        CrashLogger.info(configName, "url2 : " + url2);

        // The download runs off the calling thread; applyConfig returns without waiting for it.
        ThreadPoolManager.getInstance().executeOnBkgPool(new DualCardUrlRunnable(this, url1, url2));
    }
}
