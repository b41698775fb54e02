package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.framework.IModuleFactory;
import com.qihoo.browser.framework.IModuleManager;
import com.qihoo.browser.framework.IPluginModule;

import java.util.HashMap;

/**
 * Caches plugin modules under a "name:class" key. When neither the cache nor a factory has one, it
 * falls back to PluginManager.
 */
public class PluginModuleManager implements IModuleManager
{

  /**
   * An empty name throws IllegalArgumentException. Modules that come from a factory or the
   * fallback are not cached here; only putModule fills the cache.
   */
  @Override
  public final IPluginModule getModule(String name, Class<? extends IPluginModule> paramClass, Object paramObject)
  {
    if (TextUtils.isEmpty(name))
      throw new IllegalArgumentException();
    String key = buildKey(name, paramClass);
    Logger.debug("ThemeModeManager", "getModule oncall~!key=" + key);
    IPluginModule module = this.modules.get(key);
    if (module != null)
    {
      Logger.debug("ThemeModeManager", "IPluginModule not null~!id=" + module.hashCode());
      return module;
    }
    IModuleFactory moduleFactory = this.factories.get(key);
    if (moduleFactory == null)
      return fallback.createModule(name, paramClass, paramObject);
    module = moduleFactory.getModule(name, paramClass, paramObject);
    return module;
  }

  /**
   * Replaces any module already stored under the same key.
   */
  final void putModule(String name, Class<? extends IPluginModule> paramClass, IPluginModule paramIPluginModule){
    String key = buildKey(name, paramClass);
    Logger.debug("ThemeModeManager", "addModule oncall~!key=" + key + "modulecode= " + paramIPluginModule.hashCode());
    this.modules.put(key, paramIPluginModule);
  }

  private final HashMap<String, IModuleFactory> factories = new HashMap();
  private final PluginManager fallback;
  private final HashMap<String, IPluginModule> modules = new HashMap();

  public PluginModuleManager(Context paramContext, PluginManager paramPluginManager){
    this.fallback = paramPluginManager;
  }

  /**
   * A null class gives "name:null", so it has its own key, e.g. "a:java.lang.String" versus
   * "a:null".
   */
  private String buildKey(String name, Class<?> paramClass)
  {
    return new StringBuilder().append(name).append(":").append(paramClass != null ? paramClass.getName() : "null").toString();
  }

}
