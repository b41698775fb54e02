package unnamed;

import java.util.HashMap;

/**
 * Name/value pairs, such as the cookies stored for a host.
 */
public class ParamMap extends HashMap<String, String> {
}
