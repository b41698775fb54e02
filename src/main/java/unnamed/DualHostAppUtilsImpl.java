/*
 * Implements DualHostAppUtils with an init method that ignores its context and does nothing.
 */
package unnamed;

import android.content.Context;

public class DualHostAppUtilsImpl implements DualHostAppUtils {
    private final String className = "DualHostAppUtilsImpl";

    @Override
    public void init(Context context) {
    }
}
