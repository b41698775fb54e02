package unnamed;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.qihoo.browser.framework.listeners.IPluginPreparedListener;

import java.util.HashMap;
import java.util.Set;

/**
 *  管理插件的可用状态和启动。
 */
public class PluginManager implements PluginInterface {
    private static final String TAG = PluginManager.class.getSimpleName();
    private final Application application;
    private final PluginRegistry registry; // 支持下载的插件
    private final PluginConfig2 pluginConfig;
    HashMap<String, IPluginPreparedListener> preparedListeners = new HashMap<>();

    public PluginManager(Application application, PluginConfig2 config) {
        this.application = application;
        this.pluginConfig = config;
        this.registry = new PluginRegistry(application);
    }

    @Override
    public void dispatch(Context context, String action, Intent intent) {
        if (isAvailable(action)) {
            context.startActivity(intent);
        }
    }

    // 插件是否可用，状态为 3 或 4 时可用
    public boolean isAvailable(String pluginName) {
        int pluginState = getPluginState(pluginName);
        return pluginState == 4
                || pluginState == 3;
    }

    @Override
    public Set<String> getActions() {
        return registry.getPluginNames();
    }

    // 已注册但配置中没有该插件时返回 0，否则返回 4
    public int getPluginState(String pluginName) {
        int state = 4;
        boolean hasPackageName = pluginConfig.hasPackageName(pluginName);
        if (!isRegistered(pluginName)) {
            if (!hasPackageName) {
                throw new IllegalStateException("既不是内置插件，又不支持插件下载。请检查插件名是否填写正确。插件名："+pluginName);
            }
        } else if (!hasPackageName) {
            state = 0;
        }
        return state;
    }

    private boolean isRegistered(String pluginName) {
        boolean exists;
        if (!registry.hasPlugin(pluginName)) {
            CrashLogger.error(TAG, "isSupportDownload(): Package Not Exists! pluginName = " + pluginName);
            exists = false;
        } else {
            exists = true;
        }
        return exists;
    }
}
