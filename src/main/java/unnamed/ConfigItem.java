package unnamed;

import com.qihoo.browser.component.update.models.NavigationModelWrapper;

/**
 * One part of the online config (CloudConfigManager, CloudFreeConfigManager, the home cards): its
 * key in the server's answer, the preference key of its stored version, and the step that applies
 * the new data. Each subclass names these under one of the names below; the others hand on to it.
 */
public abstract class ConfigItem {

    /** The version last offered by the server; MIN_VALUE until one is. */
    private int version = Integer.MIN_VALUE;

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getKey() {
        return getName();
    }

    public String getName() {
        return getConfigKey();
    }

    public String getConfigKey() {
        return getType();
    }

    public String getType() {
        return null;
    }

    public String getVersionKey() {
        return getConfigName();
    }

    public String getConfigName() {
        return getKey();
    }

    public void applyConfig(NavigationModelWrapper wrapper) {
        saveConfig(wrapper);
    }

    public void saveConfig(NavigationModelWrapper wrapper) {
        apply(wrapper);
    }

    public void apply(NavigationModelWrapper wrapper) {
        saveModel(wrapper);
    }

    public void saveModel(NavigationModelWrapper wrapper) {
    }
}
