/*
 * Holds one shared name-to-type-flag table, built once when the class loads.
 */
package unnamed;

import java.util.HashMap;

public class AdblockOptions {
    public static final HashMap<String, Integer> typeFlags;

    static {
        typeFlags = new AdblockTypeFlagMap();
    }

}
