/*
 * Holds one plugin's versions, keyed by version string, plus a list that keeps the order they were
 * added.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;

// 插件信息及其各版本
class PluginEntry {
    private final String name;  // 插件名
    private final ArrayList<String> versionOrder = new ArrayList<>(); // 版本添加的顺序
    private final HashMap<String, PluginVersion> versions = new HashMap<>();

    public PluginEntry(String name) {
        this.name = name;
    }

    /**
     * A version string already present is ignored, so the first PluginVersion added for it is
     * kept.
     */
    public void addVersion(PluginVersion version) {
        String versionNumber = version.getVersion();
        if (!versionOrder.contains(versionNumber)) {
            versionOrder.add(versionNumber);
            versions.put(versionNumber, version);
        }
    }
}
