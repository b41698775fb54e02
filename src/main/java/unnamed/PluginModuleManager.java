/*
 * Hands out plugin modules by name and class. getModule builds a "name:className" key ("name:null"
 * for a null class) and returns the module stored earlier by putModule under that key. Failing
 * that, it asks a factory held in the factories map, and failing that, the PluginManager given to
 * the constructor. A stored module is shared by every later call with the same key. Factory and
 * fallback results are returned without being stored, so each call asks again.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.qihoo.browser.framework.IModuleFactory;
import com.qihoo.browser.framework.IModuleManager;
import com.qihoo.browser.framework.IPluginModule;

import java.util.HashMap;

public class PluginModuleManager implements IModuleManager
{

  @Override
  public final IPluginModule getModule(String name, Class<? extends IPluginModule> clazz, Object instance)
  {
    // A null or empty name is rejected before any lookup or logging.
    if (TextUtils.isEmpty(name))
      throw new IllegalArgumentException();
    String key = buildKey(name, clazz);
    Logger.debug("ThemeModeManager", "getModule oncall~!key=" + key);
    IPluginModule module = this.modules.get(key);
    if (module != null)
    {
      Logger.debug("ThemeModeManager", "IPluginModule not null~!id=" + module.hashCode());
      return module;
    }
    IModuleFactory moduleFactory = this.factories.get(key);
    if (moduleFactory == null)
      return fallback.createModule(name, clazz, instance);
    module = moduleFactory.getModule(name, clazz, instance);
    return module;
  }

  /**
   * Replaces any module already stored under the same key. The module must not be null, because
   * its hashCode is logged.
   */
  final void putModule(String name, Class<? extends IPluginModule> clazz, IPluginModule module){
    String key = buildKey(name, clazz);
    Logger.debug("ThemeModeManager", "addModule oncall~!key=" + key + "modulecode= " + module.hashCode());
    this.modules.put(key, module);
  }

  private final HashMap<String, IModuleFactory> factories = new HashMap();
  private final PluginManager fallback;
  private final HashMap<String, IPluginModule> modules = new HashMap();

  public PluginModuleManager(Context context, PluginManager pluginManager){
    this.fallback = pluginManager;
  }

  private String buildKey(String name, Class<?> clazz)
  {
    return name + ":" + (clazz != null ? clazz.getName() : "null");
  }

}
