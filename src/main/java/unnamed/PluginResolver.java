/*
 * Contract that a plugin host fulfils to map a class to the plugin that owns it: the plugin's
 * class loader, context, name, provider, receiver, service and fragment. It also gives the
 * IntentRouter for receivers, checks whether a package is installed, and requests installation by
 * plugin id.
 */
package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.qihoo.browser.framework.IPluginProvider;
import com.qihoo.browser.framework.IPluginReceiver;
import com.qihoo.browser.framework.IPluginService;

public abstract interface PluginResolver
{
  public abstract ClassLoader getClassLoader(Class<?> clazz);

  public abstract Context getPluginContext(Class<?> clazz);

  public abstract IPluginProvider getProvider(Class<?> clazz);

  public abstract IPluginReceiver getReceiver(Class<?> clazz);

  public abstract IntentRouter getReceiverRegistry();

  public abstract IPluginService getService(Class<?> clazz);

  public abstract boolean isInstalled(Context context, String packageName);

  public abstract String getPluginName(Class<?> clazz);

  public abstract Fragment getFragment(Class<?> clazz);

  public abstract void installPlugin(Context context, String pluginId);
}
