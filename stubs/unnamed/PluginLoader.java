// Stand-in for the maker's plug-in loader (outside code that loads the dotting plug-in and calls
// into it by reflection). No plug-in is present here: every look-up fails, so callers take their
// "failed" path.
package unnamed;

import android.content.Context;

public class PluginLoader {
    private static PluginLoader instance;

    public static synchronized PluginLoader getInstance(Context context) {
        if (instance == null) {
            instance = new PluginLoader();
        }
        return instance;
    }

    public Class<?> getClassByName(String name) throws ClassNotFoundException {
        throw new ClassNotFoundException("no plug-in: " + name);
    }

    public Object invoke(String method, Class<?>[] types, Object... args) throws Exception {
        throw new NoSuchMethodException("no plug-in: " + method);
    }

    public Object invoke(String method, Object[] args) throws Exception {
        throw new NoSuchMethodException("no plug-in: " + method);
    }
}
