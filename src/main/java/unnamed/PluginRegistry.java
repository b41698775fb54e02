/*
 * Registry of downloadable plugins keyed by short name. Construction registers the default novel
 * plugin, and lookups answer by key.
 */
package unnamed;

import android.app.Application;

import java.util.HashMap;
import java.util.Set;

/**
 * 管理支持下载的插件的注册信息。
 */
public class PluginRegistry {
    private final HashMap<String, PluginEntry> entries = new HashMap<>();

    PluginRegistry(Application application) {
        init(application);
    }

    void init(Application app) {
        registerDefaults();
    }

    // 注册默认的小说插件
    private void registerDefaults() {
        PluginEntry novelPlugin = new PluginEntry("小说插件");
        PluginVersion version = new PluginVersion("1.0.1", "1696127725b5a07482e81eca9cfb6c5c", 652785L);
        novelPlugin.addVersion(version);

        // Registered under the key "novel", so hasPlugin("novel") is true; the display name passed
        // to PluginEntry is a separate label.
        entries.put("novel", novelPlugin);
    }

    public boolean hasPlugin(String pluginName) {
        return entries.containsKey(pluginName);
    }

    /**
     * The returned set is the map's live key view, not a copy.
     */
    public Set<String> getPluginNames() {
        return entries.keySet();
    }

}
