/*
 * Gives a loaded plugin a themed context that answers with the plugin's own class loader,
 * resources and assets. Each getter falls back to the wrapped base context when the matching
 * constructor argument was null.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.view.ContextThemeWrapper;

public class PluginContext extends ContextThemeWrapper {

    private final ClassLoader classLoader;
    private final Resources resources;

    public PluginContext(Context base, int theme, ClassLoader classLoader, Resources resources) {
        super(base, theme);
        this.classLoader = classLoader;
        this.resources = resources;
    }

    @Override
    public ClassLoader getClassLoader() {
        return classLoader != null ? classLoader : super.getClassLoader();
    }

    @Override
    public Resources getResources() {
        return resources != null ? resources : super.getResources();
    }

    @Override
    public AssetManager getAssets() {
        // Assets come from the same Resources object, so asset and resource lookups resolve
        // against one package.
        return resources != null ? resources.getAssets() : super.getAssets();
    }
}
