package unnamed;

import android.content.Context;
import android.support.v4.app.Fragment;

import com.qihoo.browser.framework.IPluginProvider;
import com.qihoo.browser.framework.IPluginReceiver;
import com.qihoo.browser.framework.IPluginService;

/**
 * Resolves plugin components by Class. Only isInstalled and installPlugin take a Context and a
 * String instead, and getReceiverRegistry returns the IntentRouter.
 */
public abstract interface PluginResolver
{
  public abstract ClassLoader getClassLoader(Class<?> paramClass);

  public abstract Context getPluginContext(Class<?> paramClass);

  public abstract IPluginProvider getProvider(Class<?> paramClass);

  public abstract IPluginReceiver getReceiver(Class<?> paramClass);

  public abstract IntentRouter getReceiverRegistry();

  public abstract IPluginService getService(Class<?> paramClass);

  public abstract boolean isInstalled(Context paramContext, String paramString);

  public abstract String getPluginName(Class<?> paramClass);

  public abstract Fragment getFragment(Class<?> paramClass);

  public abstract void installPlugin(Context paramContext, String paramString);
}
