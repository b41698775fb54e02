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
  public final IPluginModule getModule(String paramString, Class<? extends IPluginModule> paramClass, Object paramObject)
  {
    if (TextUtils.isEmpty(paramString))
      throw new IllegalArgumentException();
    String str = buildKey(paramString, paramClass);
    Logger.debug("ThemeModeManager", "getModule oncall~!key=" + str);
    IPluginModule module = this.modules.get(str);
    if (module != null)
    {
      Logger.debug("ThemeModeManager", "IPluginModule not null~!id=" + module.hashCode());
      return module;
    }
    IModuleFactory moduleFactory = this.factories.get(str);
    if (moduleFactory == null)
      return fallback.createModule(paramString, paramClass, paramObject);
    module = moduleFactory.getModule(paramString, paramClass, paramObject);
    return module;
  }

  /**
   * Replaces any module already stored under the same key.
   */
  final void putModule(String paramString, Class<? extends IPluginModule> paramClass, IPluginModule paramIPluginModule){
    String str = buildKey(paramString, paramClass);
    Logger.debug("ThemeModeManager", "addModule oncall~!key=" + str + "modulecode= " + paramIPluginModule.hashCode());
    this.modules.put(str, paramIPluginModule);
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
  private String buildKey(String paramString, Class<?> paramClass)
  {
    return new StringBuilder().append(paramString).append(":").append(paramClass != null ? paramClass.getName() : "null").toString();
  }

}
