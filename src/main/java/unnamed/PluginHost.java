/*
 * Declares, with no implementation, what a plugin host exposes: its class loader and context, the
 * plugin name, lookup of its fragments, modules, providers, receivers and services, the names of
 * its activities, providers, receivers and services, and setters for its directory, path, enabled
 * and ready state.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.qihoo.browser.framework.IPluginModule;
import com.qihoo.browser.framework.IPluginProvider;
import com.qihoo.browser.framework.IPluginReceiver;
import com.qihoo.browser.framework.IPluginService;

import java.util.ArrayList;

/**
 * Plugin host contract. Component lookups (module, fragment, provider, receiver, service) take a
 * Class. Plugins are added, removed and registered by String, and the plugin lists come back as
 * ArrayList of String.
 */
public abstract interface PluginHost
{
  public abstract void addPlugin(String className);

  public abstract IPluginModule createModule(Class<?> clazz, Object instance);

  public abstract ClassLoader getClassLoader();

  public abstract Context getContext();

  public abstract ArrayList<String> getProviderNames();

  public abstract Fragment getFragment(Class<?> clazz);

  public abstract ArrayList<String> getActivityNames();

  public abstract ArrayList<String> getReceiverNames();

  public abstract String getPluginName();

  public abstract ArrayList<String> getServiceNames();

  public abstract IPluginProvider getProvider(Class<?> clazz);

  public abstract IPluginReceiver getReceiver(Class<?> clazz);

  public abstract IPluginService getService(Class<?> clazz);

  /**
   * Takes no arguments, returns nothing and declares no checked exceptions.
   */
  public abstract void init();

  /**
   * Loaded state is the only state this interface lets callers read, since enabled and ready can
   * be set but not queried here.
   */
  public abstract boolean isLoaded();

  public abstract void registerPlugin(String className, String fragment);

  public abstract void removePlugin(String className);

  public abstract void setEnabled(boolean enabled);

  public abstract void setPluginDir(String className);

  public abstract void setPluginPath(String className);

  public abstract void setReady(boolean ready);
}
