/*
 * Fills a name-to-flag map for adblock request types; AdblockOptions holds the one instance.
 */
package unnamed;

import java.util.HashMap;

final class AdblockTypeFlagMap extends HashMap<String, Integer> {
    /**
     * Declared because HashMap is Serializable.
     */
    private static final long serialVersionUID = -3946183139808895530L;

    AdblockTypeFlagMap() {
        this.put("other", 1);
        this.put("script", 2);
        this.put("image", 4);
        this.put("stylesheet", 8);
        this.put("object", 16);
        this.put("subdocument", 32);
        this.put("document", 64);
        // Values are single powers of two, but some names share one: xbl, ping and dtd equal
        // other's 1, and background equals image's 4.
        this.put("xbl", 1);
        this.put("ping", 1);
        this.put("xmlhttprequest", 2048);
        this.put("object-subrequest", 4096);
        this.put("dtd", 1);
        this.put("media", 16384);
        this.put("font", 32768);
        this.put("background", 4);
        this.put("popup", 268435456);
        this.put("donottrack", 536870912);
        this.put("elemhide", 1073741824);
    }
}
