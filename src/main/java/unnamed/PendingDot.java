/*
 * Carries one dot's type, parameter map and optional cache key through the handler.
 */
package unnamed;

import java.util.HashMap;

class PendingDot {
    DottingType funcMode;
    HashMap<String, String> params;
    String cacheKey;

}
